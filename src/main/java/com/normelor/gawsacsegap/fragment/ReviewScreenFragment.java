package com.normelor.gawsacsegap.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.RowAdapter;
import com.normelor.gawsacsegap.activity.ReviewListActivity;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.review.Content;
import com.normelor.gawsacsegap.webservice.review.GetReview;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Review tab: the apps to review. A tap opens the app's link and asks for the review text,
 * which goes to review_save; once saved, the pager moves to the Review History tab.
 */
public class ReviewScreenFragment extends Fragment {
    private static final String TAG = "ReviewScreenFragment";
    private Preferences preferences;
    private TextView txtMsg;
    private ArrayList<Content> mContentArrayList = new ArrayList<>();
    private RowAdapter<Content> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        preferences = new Preferences(getActivity());
        txtMsg = (TextView) view.findViewById(R.id.fragment_list_msg);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_list_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RowAdapter<Content>(mContentArrayList, new RowAdapter.RowListner<Content>() {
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
        recyclerView.setAdapter(mAdapter);
        getReviewList();
        return view;
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    private void getReviewList() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        ApiHandler.getApiService(Constant.BASE_URL).getReviewList(map).enqueue(new Callback<GetReview>() {
            @Override
            public void onResponse(Call<GetReview> call, Response<GetReview> response) {
                Log.e(TAG, "onResponse: " + response.message());
                if (response.body() != null && "success".equals(response.body().getStatus())) {
                    mContentArrayList.clear();
                    if (response.body().getContent() != null) {
                        mContentArrayList.addAll(response.body().getContent());
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (response.body() != null) {
                    showMessage(response.body().getMessage());
                }
                txtMsg.setVisibility(mContentArrayList.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<GetReview> call, Throwable t) {
                showMessage(t.getMessage());
            }
        });
    }

    private void openReview(final Content content) {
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
                        saveReview(content, edtReview.getText().toString());
                    }
                })
                .setNegativeButton(R.string.review_cancel, null)
                .show();
    }

    private void saveReview(Content content, String review) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("app_id", content.getId());
        map.put("review", review);
        ApiHandler.getApiService(Constant.BASE_URL).updateReview(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    if (json.optString("status").equals("success")) {
                        ReviewListActivity.UPDATE = true;
                        ReviewListActivity.viewPager.setCurrentItem(1);
                    } else {
                        showMessage(json.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showMessage(t.getMessage());
            }
        });
    }
}
