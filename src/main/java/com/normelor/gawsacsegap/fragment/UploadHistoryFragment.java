/*
 * Lists the user's uploaded screenshots, each row showing the app name over the date with the
 * status beside it. It reloads from listScreen only when its tab becomes visible while the shared
 * UploadScreenListActivity.UPDATE flag is set.
 */
package com.normelor.gawsacsegap.fragment;

import com.normelor.gawsacsegap.activity.UploadScreenListActivity;
import com.normelor.gawsacsegap.adapter.RowAdapter;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.ScreenShortHistory.Content;

/**
 * The ScreenShort History tab: the user's screenshots from listScreen. The pager calls setUserVisibleHint
 * when it shows this tab; with UploadScreenListActivity.UPDATE set the list loads again.
 */
public class UploadHistoryFragment extends RowListFragment<Content> {

    @Override
    RowAdapter<Content> createAdapter() {
        // No row listener is given, so this list offers no tap action of its own.
        return new RowAdapter<Content>(mContentArrayList, null) {
            @Override
            protected String getName(Content item) {
                return item.getAppName() + "\n" + item.getDate();
            }

            @Override
            protected String getAmount(Content item) {
                return item.getStatus();
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null when the pager sends the hint before the view exists. UPDATE then
        // stays true, so the reload happens on a later showing instead of being lost.
        if (isVisibleToUser && UploadScreenListActivity.UPDATE && getView() != null) {
            // Cleared before loading, so a repeated visibility hint does not start a second
            // request.
            UploadScreenListActivity.UPDATE = false;
            loadList();
        }
    }

    @Override
    void loadList() {
        ApiHandler.getApiService(Constant.BASE_URL).listScreen(userParams()).enqueue(listCallback());
    }
}
