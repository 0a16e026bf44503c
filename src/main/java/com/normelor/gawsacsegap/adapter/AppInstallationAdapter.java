/*
 * Adapts an AppInstallItem to RowAdapter. A null content becomes an empty list, so the row count
 * is 0 rather than a failure, and each row tap is forwarded to SetOnAppInstallClickListener.
 */
package com.normelor.gawsacsegap.adapter;

import com.normelor.gawsacsegap.model.AppInstallContent;
import com.normelor.gawsacsegap.model.AppInstallItem;

import java.util.ArrayList;

/**
 * Lists the apps to install: name and amount. A row tap hands its app to the listener.
 */
public class AppInstallationAdapter extends RowAdapter<AppInstallContent> {

    public interface SetOnAppInstallClickListener {
        void onAppInstalledClick(AppInstallContent content);
    }

    public AppInstallationAdapter(AppInstallItem appInstallItem, SetOnAppInstallClickListener listener) {
        // A non-null content list is passed on as it is, so later changes to it show after a
        // notify.
        super(appInstallItem.getContent() == null ? new ArrayList<AppInstallContent>() : appInstallItem.getContent(),
                new RowListner<AppInstallContent>() {
                    @Override
                    public void onRowClick(AppInstallContent item) {
                        listener.onAppInstalledClick(item);
                    }
                });
    }

    @Override
    protected String getName(AppInstallContent item) {
        return item.getAppName();
    }

    @Override
    protected String getAmount(AppInstallContent item) {
        // The amount text is shown exactly as the item gives it.
        return item.getAmount();
    }
}
