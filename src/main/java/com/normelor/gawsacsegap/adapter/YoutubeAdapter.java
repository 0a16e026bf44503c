package com.normelor.gawsacsegap.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.utils.YoutubeListner;
import com.normelor.gawsacsegap.webservice.youtube.Content;

import java.util.List;

/**
 * Lists YouTube tasks one row each: the name and the points, marked when the task was done today.
 * A row tap hands the item to the listener.
 */
public class YoutubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Content> order;
    Context mContext;
    YoutubeListner youtubeListner;

    public YoutubeAdapter(Context mContext, List<Content> order, YoutubeListner youtubeListner) {
        this.mContext = mContext;
        this.order = order;
        this.youtubeListner = youtubeListner;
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
        private TextView txtName, txtAmount;
        private LinearLayout linearLayout;

        public ClientHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.linearLayout);
            txtName = view.findViewById(R.id.txtName);
            txtAmount = view.findViewById(R.id.txtAmount);
        }

        void bindData(final Content clientModel) {
            txtName.setText(clientModel.getName());
            if (clientModel.getIsTodayVisit() == 1) {
                txtAmount.setText(mContext.getString(R.string.visit_done_today, clientModel.getPoint()));
            } else {
                txtAmount.setText(mContext.getString(R.string.visit_points, clientModel.getPoint()));
            }
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    youtubeListner.callApi(clientModel);
                }
            });
        }
    }
}
