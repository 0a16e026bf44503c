/*
 * Shows the user's YouTube tasks and runs each visit as three backend calls. getVideo loads the
 * list into mContentArrayList, which the adapter holds by reference. A row tap stores the item in
 * selYoutubeContent, and getSave records the visit, keeps its visit_Id and opens the link.
 * updateRunnable then calls getUpdate 20 s later; it sends both ids, stores the returned balance
 * and reloads the list. Because selYoutubeContent and visit_Id are shared between these calls, the
 * report always refers to the last tapped row, and coming back to the screen or destroying it
 * cancels a report not yet sent.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.YoutubeAdapter;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.utils.YoutubeListner;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.youtube.Content;
import com.normelor.gawsacsegap.webservice.youtube.GetYoutube;
import com.normelor.gawsacsegap.webservice.youtubesubmit.GetYoutubeSubmit;
import com.normelor.gawsacsegap.webservice.youtubeupdate.GetYoutubeUpdate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen listing YouTube tasks, FbActivity's twin on the youtube endpoints: a tap records a visit
 * and opens the link, and 20 s later the visit is reported so the server credits the balance.
 */
public class YoutubeActivity extends MainActivity implements View.OnClickListener {

    private static final String TAG = "YoutubeActivity";
    private Context mContext;
    TextView mTxtMsg;
    TextView mTxtPoint;
    RecyclerView rcy;
    YoutubeAdapter mYoutubeAdapter;
    Preferences preferences;
    TextView txtName;

    /**
     * Backs the adapter and is only cleared and refilled in place, never reassigned after init,
     * because the adapter keeps this same list object.
     */
    ArrayList<Content> mContentArrayList;
    /**
     * The row whose visit is in progress; passSave and passUpdate both read its id, so it must be
     * set before getSave runs.
     */
    private Content selYoutubeContent;
    /**
     * Created during construction on the main thread, so posted callbacks run on the main looper.
     */
    Handler handler = new Handler();
    /**
     * Visit id returned by the save call and sent back by the update call; it is 0 when none is
     * recorded and is reset to 0 after a successful report.
     */
    private int visit_Id = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task);
        mContext = this;

        preferences = new Preferences(mContext);


        // init must run before getVideo, because the reply callback fills the adapter and toggles
        // the views that init looks up.
        init();
        getVideo();
        // The full-screen ad and the banner load only when both Constant checks return true;
        // showBlockDialog below is called on every create, whatever they return.
        if (Constant.checkWifiStatus(this)) {
            if (Constant.checkUserBlockStatus(this)) {
                Constant.ShowFullScreenAds(this);
                Constant.setFullCounter();
                initAds();
            }
        }
        Constant.showBlockDialog(this);
    }

    /**
     * Adds one banner to the bottom bar, using the ad unit stored in Application.adsItemBanner at
     * index Constant.lastAdShowID; nothing is added when that list is null.
     */
    private void initAds() {
        if (Application.adsItemBanner != null) {

            final AdView mAdView = new AdView(mContext);
            mAdView.setAdSize(AdSize.BANNER);
            LinearLayout llAdLay = findViewById(R.id.act_task_linear_bottom);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            mAdView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);

            Constant.setCounter();
            llAdLay.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    private void init() {

        rcy = findViewById(R.id.act_task_recycleView);
        rcy.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rcy.setLayoutManager(mLayoutManager);

        mContentArrayList = new ArrayList<>();
        // A tap on a row already visited today (isTodayVisit 1) only shows a message; any other
        // value selects the row and records a new visit.
        mYoutubeAdapter = new YoutubeAdapter(mContext, mContentArrayList, new YoutubeListner() {
            @Override
            public void callApi(Content item) {
                if (item.getIsTodayVisit() != 1) {
                    selYoutubeContent = item;
                    getSave();
                } else {
                    showMessage("You Alredy Complete Today Task", getResources().getString(R.string.ok));
                }
            }
        });
        rcy.setAdapter(mYoutubeAdapter);

        mTxtMsg = findViewById(R.id.act_task_msg);
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);

        // The top bar shows the stored balance preference, which getUpdate rewrites after each
        // credited visit.
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
        txtName = findViewById(R.id.act_topbar_txt_title);
        // The title comes from the "title" extra of the starting intent.
        if (getIntent() != null) {
            txtName.setText(getIntent().getStringExtra("title"));
        }
        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.act_topbar_img_back) {
            onBackPressed();
        }
    }

    /**
     * Shows the list when it has rows and the empty message otherwise; it is called after every
     * reply so the views match the list size.
     */
    private void setData() {
        if (mContentArrayList.size() > 0) {
            mTxtMsg.setVisibility(View.GONE);
            rcy.setVisibility(View.VISIBLE);
        } else {
            mTxtMsg.setVisibility(View.VISIBLE);
            rcy.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Returning here cancels a report still waiting, so getUpdate only runs when the user
        // stays away from this screen for the full 20 s after the link opens.
        super.onResume();
        if (handler != null) {
            handler.removeCallbacks(updateRunnable);
        }
        // The balance is read again so that a value stored while the screen was away shows up.
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending report so it cannot run after the activity is gone.
        handler.removeCallbacks(updateRunnable);
    }

    /**
     * The list request carries only user_id, read from the stored "id" preference.
     */
    private Map<String, String> passParameter() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        return map;

    }

    private void getVideo() {
        // Without network no request is made; InternetError is shown and the views fall back to
        // the empty state.
        if (checkNetwork(this)) {
            showDialog(this);
            Call<GetYoutube> listCall = ApiHandler.getApiService(Constant.BASE_URL).doYoutube(passParameter());
            listCall.enqueue(new Callback<GetYoutube>() {
                @Override
                public void onResponse(Call<GetYoutube> call, Response<GetYoutube> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    // An HTTP error status skips to the final setData without any message.
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + String.valueOf(response.body()));
                        if (response.body() != null) {
                            try {
                                if (response.body().getStatus().equals("success")) {
                                    // The list is replaced only on a success status with at least
                                    // one row; an empty or missing content keeps the rows already
                                    // shown.
                                    if (response.body().getContent() != null && response.body().getContent().size() > 0) {
                                        if (mContentArrayList.size() > 0) {
                                            mContentArrayList.clear();
                                        }
                                        mContentArrayList.addAll(response.body().getContent());
                                        mYoutubeAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                // A null status or any other failure while reading the body is
                                // only logged, and the list stays as it was.
                                e.printStackTrace();
                            }
                            setData();
                        } else {
                            // A successful HTTP reply with no body is reported as a connection
                            // error.
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            setData();
                        }
                    }
                    setData();
                }

                @Override
                public void onFailure(Call<GetYoutube> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                    setData();
                }
            });
        } else {
            InternetError();
            setData();
        }
    }

    private Map<String, String> passSave() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        // The task id goes as text next to the user id; selYoutubeContent must already be set by
        // the row tap.
        map.put("youtube_id", "" + selYoutubeContent.getId());
        return map;

    }

    /**
     * Records the visit on the backend; only a success status schedules the report and opens the
     * link.
     */
    private void getSave() {
        if (checkNetwork(this)) {
            showDialog(this);
            Call<GetYoutubeSubmit> submitCall = ApiHandler.getApiService(Constant.BASE_URL).doChangeYoutube(passSave());
            submitCall.enqueue(new Callback<GetYoutubeSubmit>() {
                @Override
                public void onResponse(Call<GetYoutubeSubmit> call, Response<GetYoutubeSubmit> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();

                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + String.valueOf(response.body()));
                        if (response.body() != null) {
                            try {
                                if (response.body().getStatus().equals("success")) {
                                    if (response.body().getContent() != null) {
                                        // When the reply has no content, visit_Id keeps its
                                        // previous value, which is 0 after a completed report.
                                        visit_Id = response.body().getContent().getVisitId();
                                    }
                                    // The report goes out 20000 ms (20 s) later, unless onResume
                                    // or onDestroy removes it first.
                                    handler.postDelayed(updateRunnable, 20000);

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(selYoutubeContent.getLink()));
                                    // NEW_TASK, CLEAR_TOP and NO_ANIMATION open the link in its
                                    // own task without a transition.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setData();
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            setData();
                        }
                    }
                    setData();
                }

                @Override
                public void onFailure(Call<GetYoutubeSubmit> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                    setData();
                }
            });
        } else {
            InternetError();
            setData();
        }
    }

    /**
     * A single final instance, so removeCallbacks in onResume and onDestroy matches the posted
     * one; Handler removes callbacks by identity.
     */
    final Runnable updateRunnable =
            new Runnable() {
                public void run() {
                    getUpdate();
                }
            };


    private Map<String, String> passUpdate() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("youtube_id", "" + selYoutubeContent.getId());
        // visit_id is sent as text, so it is "0" when the save reply had no content.
        map.put("visit_id", "" + visit_Id);
        return map;

    }

    /**
     * Reports the finished visit; on success the new balance is stored and shown, and the list is
     * reloaded.
     */
    private void getUpdate() {
        if (checkNetwork(this)) {
            showDialog(this);
            Call<GetYoutubeUpdate> updateCall = ApiHandler.getApiService(Constant.BASE_URL).doChangeYoutubeStatus(passUpdate());
            updateCall.enqueue(new Callback<GetYoutubeUpdate>() {
                @Override
                public void onResponse(Call<GetYoutubeUpdate> call, Response<GetYoutubeUpdate> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();

                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + String.valueOf(response.body()));
                        if (response.body() != null) {
                            try {
                                // Unlike the other two replies, this status is compared without
                                // case; any other status shows the already-completed message.
                                if (response.body().getStatus().equalsIgnoreCase("success")) {

                                    // The balance is stored as text and then read back for the top
                                    // bar, so the preference and the display always match.
                                    preferences.storeValue_inSharedPrefereces("balance", "" + response.body().getBalance());
                                    mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));

                                    Toast.makeText(mContext, "Successful", Toast.LENGTH_SHORT).show();
                                    // visit_Id goes back to 0, and getVideo reloads the list so
                                    // the row shows its done-today mark.
                                    visit_Id = 0;
                                    getVideo();

                                } else {
                                    showMessage("You Alredy Complete Today Task", getString(R.string.ok));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setData();
                        } else {
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            setData();
                        }
                    }
                    setData();
                }

                @Override
                public void onFailure(Call<GetYoutubeUpdate> call, Throwable t) {
                    dismissDialog();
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
