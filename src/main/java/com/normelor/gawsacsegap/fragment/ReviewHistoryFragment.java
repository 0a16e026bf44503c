package com.normelor.gawsacsegap.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.RowAdapter;
import com.normelor.gawsacsegap.activity.ReviewListActivity;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.reviewhistory.Content;
import com.normelor.gawsacsegap.webservice.reviewhistory.GetReview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Review History tab: the user's reviews from listreview. The pager calls setUserVisibleHint
 * when it shows this tab; with ReviewListActivity.UPDATE set the list loads again.
 */
public class ReviewHistoryFragment extends Fragment {
    private static final String TAG = "ReviewHistoryFragment";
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
        mAdapter = new RowAdapter<Content>(mContentArrayList, null) {
            @Override
            protected String getName(Content item) {
                return item.getAppName() + "\n" + item.getDate();
            }

            @Override
            protected String getAmount(Content item) {
                return item.getStatus();
            }
        };
        recyclerView.setAdapter(mAdapter);
        getReviewHistory();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && ReviewListActivity.UPDATE && getView() != null) {
            ReviewListActivity.UPDATE = false;
            getReviewHistory();
        }
    }

    private void getReviewHistory() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        ApiHandler.getApiService(Constant.BASE_URL).listreview(map).enqueue(new Callback<GetReview>() {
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

    private void showMessage(String message) {
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }
}
