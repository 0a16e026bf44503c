/*
 * Lists videos fetched from the server in a RecyclerView, with the balance and title in the top
 * bar and optional ads. init builds an empty list and VideoAdapter and calls setData at once, so
 * the message shows and the list stays hidden until data arrives. getVideo then posts the user
 * fields from passParameter, and on a successful response it refills the shared list and notifies
 * the adapter. Every outcome of the request ends in setData, and the back button is handled
 * through this activity's own onClick.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.VideoAdapter;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.video.Content;
import com.normelor.gawsacsegap.webservice.video.GetVideo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class VideoActivity extends MainActivity implements View.OnClickListener {
    private static final String TAG = "VideoActivity";
    private Context mContext;

    private RecyclerView mRcRecyclerView;
    /**
     * Cleared and refilled in place, never reassigned, so it stays the instance handed to
     * VideoAdapter in init.
     */
    private ArrayList<Content> mContentArrayList;
    private VideoAdapter mVideoAdapter;
    private TextView mTxtMsg, mTxtTitle, mTxtPoint;
    Preferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task);
        mContext = this;
        preferences = new Preferences(mContext);
        init();
        // Runs after init because its callbacks use the list, adapter and views that init creates.
        getVideo();
        if (Constant.checkWifiStatus(this) && Constant.checkUserBlockStatus(this)) {
            Constant.ShowFullScreenAds(this);
            Constant.setFullCounter();
            initAds();
        }
        Constant.showBlockDialog(this);
    }

    /**
     * Needs a non-null Application.adsItemBanner and a LinearLayout with id act_task_linear_bottom
     * in act_task. The unit id at Constant.lastAdShowID is read before Constant.setCounter is
     * called.
     */
    private void initAds() {
        if (Application.adsItemBanner != null) {
            AdView mAdView = new AdView(mContext);
            mAdView.setAdSize(AdSize.BANNER);
            View mLinearLayout = findViewById(R.id.act_task_linear_bottom);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);

            mAdView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            Constant.setCounter();
            ((LinearLayout) mLinearLayout).addView(mAdView);
            // Request for Ads
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private void init() {
        ImageView imgBack = findViewById(R.id.act_topbar_img_back);
        imgBack.setOnClickListener(this);
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));

        mRcRecyclerView = findViewById(R.id.act_task_recycleView);
        mRcRecyclerView.setHasFixedSize(true);
        mRcRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mContentArrayList = new ArrayList<>();
        mVideoAdapter = new VideoAdapter(mContext, mContentArrayList);
        mRcRecyclerView.setAdapter(mVideoAdapter);

        mTxtMsg = findViewById(R.id.act_task_msg);
        mTxtTitle = findViewById(R.id.act_topbar_txt_title);
        mTxtTitle.setText(getResources().getString(R.string.video));
        // Called before any reply arrives, so the empty list gives the state with the message
        // visible and the list hidden from the start.
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the refresh if the balance view has not been bound.
        if (mTxtPoint != null) {
            mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener in init, and any other id has no
        // effect.
        switch (view.getId()) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;
        }

    }




    /**
     * Only toggles visibility and never sets text, so the message shows whatever act_task_msg
     * already holds. For example, 0 items leave the message visible and the list gone, while 5
     * items hide the message and show the list.
     */
    private void setData() {
        if (mContentArrayList.size() > 0) {
            mTxtMsg.setVisibility(View.GONE);
            mRcRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mTxtMsg.setVisibility(View.VISIBLE);
            mRcRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh map on each call from the stored user id and gcm id, the inherited Wi-Fi
     * status and the app name resource.
     */
    private Map<String, String> passParameter() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        hashMap.put("wifi_status", getWiFiStatus(mContext));
        hashMap.put("gcm_id", (String) preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        hashMap.put("app_name", getResources().getString(R.string.appname));
        return hashMap;
    }

    /**
     * Without a network, it shows the inherited internet error and keeps the empty state set by
     * init. Otherwise it shows a progress dialog and enqueues the request, and both callbacks
     * dismiss that dialog first.
     */
    private void getVideo() {
        if (checkNetwork(this)) {
            showDialog(VideoActivity.this);
            ApiHandler.getApiService(Constant.BASE_URL).getVideo(passParameter()).enqueue(new retrofit2.Callback<GetVideo>() {
                @Override
                public void onResponse(Call<GetVideo> call, Response<GetVideo> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + response.body());
                        if (response.body() != null) {
                            try {
                                // A non-success status or empty content leaves earlier items in
                                // place. An exception such as a null status is printed, and
                                // handling continues on to setData.
                                if (response.body().getStatus().equals("success")) {
                                    if (response.body().getContent() != null && response.body().getContent().size() > 0) {
                                        // Clearing and then adding replaces the contents rather
                                        // than appending: 4 old items and a response of 2 leave 2.
                                        if (mContentArrayList.size() > 0) {
                                            mContentArrayList.clear();
                                        }
                                        mContentArrayList.addAll(response.body().getContent());
                                        mVideoAdapter.notifyDataSetChanged();

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setData();
                        } else {
                            // A success code with a null body is reported as a connection error.
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            setData();
                        }
                    }
                    // Runs for every response, including unsuccessful HTTP codes that skip the
                    // block above, so the visible view matches the list after any reply.
                    setData();
                }

                @Override
                public void onFailure(Call<GetVideo> call, Throwable t) {
                    dismissDialog();
                    // Shows the Throwable's message in a dialog, and the list keeps any earlier
                    // contents.
                    showMessage(t.getMessage(), getString(R.string.ok));
                    setData();
                }
            });
        } else {
            InternetError();
            setData();
        }
    }
}
