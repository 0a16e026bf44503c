package com.normelor.gawsacsegap.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.activity.VideoShowActivity;
import com.normelor.gawsacsegap.webservice.video.Content;

import java.util.List;

/**
 * Lists videos one row each by title. A row tap opens VideoShowActivity with the video's code and
 * link.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Content> order;
    Context mContext;

    public VideoAdapter(Context mContext, List<Content> order) {
        this.mContext = mContext;
        this.order = order;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new ClientHolder(inflater.inflate(R.layout.list_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ClientHolder itemHolder = (ClientHolder) holder;
        itemHolder.bindData(order.get(position));
    }

    @Override
    public int getItemCount() {
        return order.size();
    }

    class ClientHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private LinearLayout linearLayout;

        public ClientHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.linearLayout);
            txtName = view.findViewById(R.id.txtName);
        }

        void bindData(final Content clientModel) {
            txtName.setText(clientModel.getTitle());
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoShowActivity.class);
                    intent.putExtra("videoCode", clientModel.getVideoCode());
                    intent.putExtra("videoLink", clientModel.getVideoLink());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
