package com.normelor.gawsacsegap.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.model.AppInstallContent;
import com.normelor.gawsacsegap.model.AppInstallItem;

/**
 * Lists the apps to install: name and amount. A row tap hands its app to the listener.
 */
public class AppInstallationAdapter extends RecyclerView.Adapter<AppInstallationAdapter.AppHolder> {

    public interface SetOnAppInstallClickListener {
        void onAppInstalledClick(AppInstallContent content);
    }

    private AppInstallItem appInstallItem;
    private SetOnAppInstallClickListener listener;

    public AppInstallationAdapter(AppInstallItem appInstallItem, SetOnAppInstallClickListener listener) {
        this.appInstallItem = appInstallItem;
        this.listener = listener;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        holder.bindData(appInstallItem.getContent().get(position));
    }

    @Override
    public int getItemCount() {
        return appInstallItem.getContent() == null ? 0 : appInstallItem.getContent().size();
    }

    class AppHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtAmount;
        private LinearLayout linearLayout;

        AppHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.linearLayout);
            txtName = view.findViewById(R.id.txtName);
            txtAmount = view.findViewById(R.id.txtAmount);
        }

        void bindData(final AppInstallContent content) {
            txtName.setText(content.getAppName());
            txtAmount.setText(content.getAmount());
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAppInstalledClick(content);
                }
            });
        }
    }
}
