/*
 * Shows the signed-in user's Facebook tasks in a list. Tapping a task not yet visited today
 * registers a visit and opens the task's link, and a later call reports that visit so the server
 * returns a new balance. The user id is read from Preferences under "id", and the balance is read
 * from and written to "balance" there. Every network call shows a progress dialog, runs
 * asynchronously through ApiHandler and ends by calling setData. The tapped task and the visit id
 * returned by the save call are kept in fields, so the update call depends on a save having run
 * first.
 */
package com.normelor.gawsacsegap.activity;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.FbAdapter;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.FbListner;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.fb.Content;
import com.normelor.gawsacsegap.webservice.fb.GetFb;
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
 * Screen listing Facebook tasks. Tapping one records a visit on the server and opens its link.
 * After a delay, the visit is reported as finished so the server credits the balance. The order is
 * getFbList, then getSave, then updateRunnable, then getUpdate, then getFbList again.
 */
public class FbActivity extends MainActivity implements View.OnClickListener {

    private static final String TAG = "VideoActivity";
    private Context mContext;
    TextView mTxtMsg;
    TextView mTxtPoint;
    RecyclerView rcy;
    FbAdapter mFbAdapter;
    ProgressDialog pd;
    Preferences preferences;
    TextView txtName;

    /**
     * Backing list for FbAdapter; replies are copied into it in place and followed by
     * notifyDataSetChanged, and setData reads its size.
     */
    ArrayList<Content> mContentArrayList;
    /**
     * The task chosen by the last tap. passSave and passUpdate read its id and getSave opens its
     * link, so it must be set before getSave runs.
     */
    private Content selFbContent;
    /**
     * Built during construction on the main thread, so posted runnables run there; getSave uses it
     * to delay updateRunnable.
     */
    Handler handler = new Handler();
    public static int TIME = 60000;
    /**
     * Visit id from the last successful save, sent with the update. It is reset to 0 after a
     * successful update and left unchanged when a save reply has no content.
     */
    private int visit_Id = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task);
        mContext = this;

        preferences = new Preferences(mContext);


        // init must run before getFbList, because the list callback writes into the list and
        // adapter that init creates, and setData uses the views that init finds.
        init();
        getFbList();
        // Full-screen and banner ads are set up only when both Constant checks pass.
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
     * Adds a banner to the bottom layout, using the ad unit id at index Constant.lastAdShowID in
     * Application.adsItemBanner; nothing happens when that list is null.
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
        mFbAdapter = new FbAdapter(mContext, mContentArrayList, new FbListner() {
            @Override
            public void callApi(Content item) {
                // A task whose today-visit flag is 1 only shows a message. Any other value stores
                // the task as the selection and starts the save call.
                if (item.getIsTodayVisit() != 1) {
                    selFbContent = item;
                    getSave();
                } else {
                    showMessage("You Alredy Complete Today Task", getResources().getString(R.string.ok));
                }
            }
        });
        rcy.setAdapter(mFbAdapter);

        mTxtMsg = findViewById(R.id.act_task_msg);
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);

        // The top bar shows the balance last stored in Preferences.
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
        txtName = findViewById(R.id.act_topbar_txt_title);
        // The screen title comes from the launching intent's "title" extra.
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
     * Shows the list when it holds at least one task and the empty message otherwise. Because
     * failed replies leave the list untouched, the screen keeps showing any earlier items.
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

    private class ViewHolder {
        private LinearLayout linearLayout;
        private ImageView imageView;
        private TextView txtName;
        private TextView txtPoint;


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // A pending update must not run on the destroyed screen.
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Testing", "test");
        // Clearing the callback here drops a pending update if the user comes back before the
        // 20000 ms delay ends. The visit is therefore reported only when the screen stays in the
        // background that long.
        if (handler != null) {
            handler.removeCallbacks(updateRunnable);
        }
        // The balance is re-read because an update may have stored a new value while the screen
        // was away.
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));


    }

    /**
     * Request body with only user_id, used for the list call.
     */
    private Map<String, String> passParameter() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        return map;

    }

    private void getFbList() {
        if (checkNetwork(this)) {
            showDialog(this);

            Call<GetFb> listCall = ApiHandler.getApiService(Constant.BASE_URL).doChangeFbList(passParameter());
            listCall.enqueue(new Callback<GetFb>() {
                @Override
                public void onResponse(Call<GetFb> call, Response<GetFb> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    // A non-2xx reply skips the inner branches and only reaches the final setData.
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + String.valueOf(response.body()));
                        if (response.body() != null) {
                            // Any exception while reading the body, such as a null status, is
                            // caught and printed, so setData still runs.
                            try {
                                if (response.body().getStatus().equals("success")) {
                                    // A missing or empty content list leaves the previous items in
                                    // place rather than clearing them.
                                    if (response.body().getContent() != null && response.body().getContent().size() > 0) {
                                        if (mContentArrayList.size() > 0) {
                                            mContentArrayList.clear();
                                        }
                                        mContentArrayList.addAll(response.body().getContent());
                                        mFbAdapter.notifyDataSetChanged();
                                    }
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
                public void onFailure(Call<GetFb> call, Throwable t) {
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
     * Request body for the save call: user_id plus the selected task's id as fb_id.
     */
    private Map<String, String> passSave() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("fb_id", "" + selFbContent.getId());
        return map;

    }

    /**
     * Registers a visit for selFbContent. On a "success" reply it stores the visit id, schedules
     * the update and opens the task link in a viewer.
     */
    private void getSave() {
        if (checkNetwork(this)) {
            showDialog(this);
            Call<GetYoutubeSubmit> submitCall = ApiHandler.getApiService(Constant.BASE_URL).doFbSubmit(passSave());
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
                                        visit_Id = response.body().getContent().getVisitId();
                                    }
                                    // Posted before the link opens. 20000 ms later updateRunnable
                                    // calls getUpdate, unless onResume or onDestroy removes it
                                    // first.
                                    handler.postDelayed(updateRunnable, 20000);

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(selFbContent.getLink()));
                                    // The flags ask for the link to open in a separate task with
                                    // no transition animation.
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
     * A single final instance, so removeCallbacks in onResume and onDestroy matches the one posted
     * in getSave.
     */
    final Runnable updateRunnable =
            new Runnable() {
                public void run() {
                    getUpdate();
                }
            };


    /**
     * Save parameters plus visit_id. For example, selection id 7 and visit id 42 give fb_id "7"
     * and visit_id "42".
     */
    private Map<String, String> passUpdate() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("fb_id", "" + selFbContent.getId());
        map.put("visit_id", "" + visit_Id);
        return map;

    }

    /**
     * Reports the visit recorded by getSave. On success it stores the returned balance and reloads
     * the task list.
     */
    private void getUpdate() {
        if (checkNetwork(this)) {
            showDialog(this);
            Call<GetYoutubeUpdate> updateCall = ApiHandler.getApiService(Constant.BASE_URL).doFbUpdate(passUpdate());
            updateCall.enqueue(new Callback<GetYoutubeUpdate>() {
                @Override
                public void onResponse(Call<GetYoutubeUpdate> call, Response<GetYoutubeUpdate> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();

                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: " + String.valueOf(response.body()));
                        if (response.body() != null) {
                            try {
                                // Unlike the other calls, status is compared ignoring case, and
                                // any other status is shown as the already-completed message.
                                if (response.body().getStatus().equalsIgnoreCase("success")) {

                                    // The server balance is stored as a string, then read back for
                                    // the top bar, so the label matches what onResume and init
                                    // will show.
                                    preferences.storeValue_inSharedPrefereces("balance", "" + response.body().getBalance());
                                    mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));

                                    Toast.makeText(mContext, "Successful", Toast.LENGTH_SHORT).show();
                                    // Clearing the visit id means a later update without a new
                                    // visit id sends 0.
                                    visit_Id = 0;
                                    // Reloading the list makes it reflect the server's state after
                                    // this visit.
                                    getFbList();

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
