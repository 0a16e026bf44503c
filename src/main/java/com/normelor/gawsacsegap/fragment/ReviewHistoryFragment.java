/*
 * Lists the user's review history, with app name and date as the name and status as the amount and
 * no tap action, and reloads once when ReviewScreenFragment has flagged a saved review.
 */
package com.normelor.gawsacsegap.fragment;

import com.normelor.gawsacsegap.activity.ReviewListActivity;
import com.normelor.gawsacsegap.adapter.RowAdapter;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.reviewhistory.Content;

/**
 * The Review History tab: the user's reviews from listreview. The pager calls setUserVisibleHint
 * when it shows this tab; with ReviewListActivity.UPDATE set the list loads again.
 */
public class ReviewHistoryFragment extends RowListFragment<Content> {

    @Override
    RowAdapter<Content> createAdapter() {
        // A null listener leaves these rows without a tap action.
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
        // getView is null before onCreateView, when preferences and the adapter are not set up
        // yet, so the reload waits for the views; UPDATE is cleared first so each save causes
        // exactly one reload.
        if (isVisibleToUser && ReviewListActivity.UPDATE && getView() != null) {
            ReviewListActivity.UPDATE = false;
            loadList();
        }
    }

    @Override
    void loadList() {
        ApiHandler.getApiService(Constant.BASE_URL).listreview(userParams()).enqueue(listCallback());
    }
}
