/*
 * Lists the apps to review from getReviewList. A tap tries to open the app's link and always shows
 * a text dialog. Submitting posts the text to updateReview with user_id and app_id, and a success
 * reply sets ReviewListActivity.UPDATE and switches the pager to page 1.
 */
package com.normelor.gawsacsegap.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.RowAdapter;
import com.normelor.gawsacsegap.activity.ReviewListActivity;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.review.Content;

import java.util.Map;

/**
 * The Review tab: the apps to review. A tap opens the app's link and asks for the review text,
 * which goes to review_save; once saved, the pager moves to the Review History tab.
 */
public class ReviewScreenFragment extends RowListFragment<Content> {

    @Override
    RowAdapter<Content> createAdapter() {
        return new RowAdapter<Content>(mContentArrayList, new RowAdapter.RowListner<Content>() {
            @Override
            public void onRowClick(Content item) {
                openReview(item);
            }
        }) {
            @Override
            protected String getName(Content item) {
                return item.getAppName();
            }

            @Override
            protected String getAmount(Content item) {
                return item.getAmount();
            }
        };
    }

    @Override
    void loadList() {
        ApiHandler.getApiService(Constant.BASE_URL).getReviewList(userParams()).enqueue(listCallback());
    }

    private void openReview(final Content content) {
        // A failure to open the link is only logged, so the review dialog still appears.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.getLink())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final EditText edtReview = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.review_title)
                .setView(edtReview)
                .setPositiveButton(R.string.review_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is sent as typed, including when it is empty.
                        saveReview(content, edtReview.getText().toString());
                    }
                })
                .setNegativeButton(R.string.review_cancel, null)
                .show();
    }

    private void saveReview(Content content, String review) {
        Map<String, String> map = userParams();
        // userParams returns a new map on each call, so adding these keys does not affect other
        // requests.
        map.put("app_id", content.getId());
        map.put("review", review);
        // saveCallback runs this only on a success status; any other reply shows the backend's
        // message.
        ApiHandler.getApiService(Constant.BASE_URL).updateReview(map).enqueue(saveCallback(new Runnable() {
            @Override
            public void run() {
                // UPDATE is set before the page change, because ReviewHistoryFragment checks it in
                // setUserVisibleHint when page 1 becomes visible.
                ReviewListActivity.UPDATE = true;
                ReviewListActivity.viewPager.setCurrentItem(1);
            }
        }));
    }
}
