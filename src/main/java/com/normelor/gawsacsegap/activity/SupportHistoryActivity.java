/*
 * Lists the user's past support requests in a RecyclerView. onCreate builds an empty list and a
 * SupportHistoryAdapter over it. getSupporyHistory then requests the history and, on success,
 * refills that same list in place and notifies the adapter. The screen reuses the act_task layout,
 * retitled from the supporthistory string, and shows the Preferences balance, refreshed on resume.
 * Ads are shown under the same Constant checks as the support screen.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.SupportHistoryAdapter;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.supporthistory.Content;
import com.normelor.gawsacsegap.webservice.supporthistory.GetSupportHistory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportHistoryActivity extends MainActivity implements View.OnClickListener {
    private static final String TAG = "WalletActivity";
    private Context mContext;
    private TextView mTxtTitle, mTxtPoint;
    Preferences preferences;
    private Intent intent;

    RecyclerView rcy;
    private SupportHistoryAdapter mSupportHistoryAdapter;
    /**
     * The only list the adapter was built with; responses must change it in place rather than
     * assign a new list, or the adapter would keep showing the old one.
     */
    private ArrayList<Content> mContentArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task);
        mContext = this;
        preferences = new Preferences(mContext);
        // init must come before the request, because the callback writes into the list and adapter
        // that init creates.
        init();
        getSupporyHistory();
        if(Constant.checkWifiStatus(this) && Constant.checkUserBlockStatus(this)) {
            Constant.ShowFullScreenAds(this);
            Constant.setFullCounter();
            initAds();
        }
    }

    /**
     * Adds a banner to the bottom LinearLayout, with the ad unit taken from
     * Application.adsItemBanner at Constant.lastAdShowID, then calls Constant.setCounter and loads
     * the ad; it does nothing when the banner list is null.
     */
    private void initAds() {
        if (Application.adsItemBanner != null) {
            AdView mAdView = new AdView(mContext);
            mAdView.setAdSize(AdSize.BANNER);
            View view = findViewById(R.id.act_task_linear_bottom);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            mAdView.setAdUnitId(Application.adsItemBanner.get(Constant.lastAdShowID).value+ "");
            Constant.setCounter();
            ((LinearLayout) view).addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private void init() {

        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));

        rcy = findViewById(R.id.act_task_recycleView);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // relaying itself out on updates.
        rcy.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);

        mContentArrayList = new ArrayList<>();

        // The adapter holds this same list, so the callback only needs to refill it and call
        // notifyDataSetChanged.
        mSupportHistoryAdapter = new SupportHistoryAdapter(mContext, mContentArrayList);
        rcy.setAdapter(mSupportHistoryAdapter);

        mTxtTitle = findViewById(R.id.act_topbar_txt_title);
        mTxtTitle.setText(getResources().getString(R.string.supporthistory));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTxtPoint != null) {
            mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only click target registered on this screen.
        switch (v.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Same fields as the support screen's title request: user id, Wi-Fi status, gcm_id and app
     * name.
     */
    private Map<String, String> passParameter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", (String)preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("wifi_status", getWiFiStatus(mContext));
        map.put("gcm_id", (String)preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        map.put("app_name", getResources().getString(R.string.appname));
        return map;
    }

    /**
     * Without a network it calls InternetError and never requests. Otherwise it shows the progress
     * dialog and enqueues the call, whose callbacks Retrofit runs on the main thread, so the list
     * and adapter are touched only from the UI thread.
     */
    private void getSupporyHistory() {
        if (!checkNetwork(this)) {
            InternetError();
            return;
        }
        showDialog(this);
        Call<GetSupportHistory> data = ApiHandler.getApiService(Constant.BASE_URL).getSupportHistory(passParameter());
        data.enqueue(new Callback<GetSupportHistory>() {
            @Override
            public void onResponse(Call < GetSupportHistory > call, Response < GetSupportHistory > response) {
                Log.e("Response :", "" + response.message());

                // Closed first, so every response, including non-2xx ones, removes the progress
                // dialog.
                dismissDialog();
                if (response.isSuccessful()) {
                    Log.e(TAG, "onResponse: " + response.body());
                    if (response.body() != null) {
                        try {

                            if (response.body().getStatus().equals("success")) {
                                // A null or empty content list leaves the list and adapter
                                // untouched, so a user with no requests sees an empty screen
                                // without a message.
                                if(response.body().getContent() != null && response.body().getContent().size() > 0) {
                                    if (mContentArrayList.size() > 0)
                                        mContentArrayList.clear();
                                    mContentArrayList.addAll(response.body().getContent());
                                    // Required after the in-place change; without it the
                                    // RecyclerView keeps drawing the rows it had.
                                    mSupportHistoryAdapter.notifyDataSetChanged();
                                }
                            }

                        } catch (Exception e) {
                            // A parse problem such as a null status is printed and swallowed, and
                            // the list keeps its previous contents.
                            e.printStackTrace();
                        }

                    }else
                        showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                }
            }

            @Override
            public void onFailure(Call < GetSupportHistory > call, Throwable t) {
                dismissDialog();
                showMessage(t.getMessage(), getString(R.string.ok));
            }
        });
    }
}
