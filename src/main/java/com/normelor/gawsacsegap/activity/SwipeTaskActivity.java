/*
 * Shows four mini-task tiles (spin, color quiz, logo, emoji), fetches the user's task counters and
 * unlock flags from the server once when the screen is created, and gates each tile on the
 * results. onCreate builds the views in init, then callTask posts the stored user id to gettask.
 * The asynchronous callback writes every counter into Preferences and locks or unlocks the tiles.
 * onClick later reads those stored counters to decide between opening a task activity and showing
 * the daily-limit message, so tile taps depend on values saved by this callback or an earlier run.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwipeTaskActivity extends MainActivity implements View.OnClickListener {
    TextView tvSwipeTaskTitle;
    private String type;

    /**
     * Top-bar balance label, filled in init and refreshed in onResume from the stored "balance"
     * value.
     */
    TextView mTxtPoint;
    private Context mContext;
    Preferences preferences;

    private static final String TAG = "RatioActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipetask);
        mContext = this;
        // Preferences must exist before init and callTask, because both read it and the response
        // callback writes to it.
        preferences=new Preferences(mContext);
        init();
        // Only starts the request; tile lock states change later, when the response is delivered
        // on the main thread.
        callTask();
        // Ads are shown only when both Constant checks pass, while the block dialog call below
        // runs either way.
        if (Constant.checkWifiStatus(SwipeTaskActivity.this)&& Constant.checkUserBlockStatus(SwipeTaskActivity.this)) {
            Constant.ShowFullScreenAds(SwipeTaskActivity.this);
            Constant.setFullCounter();
            initAds();
        }
        Constant.showBlockDialog(SwipeTaskActivity.this);


    }

    /**
     * Builds a banner AdView in code, using the unit id at index Constant.lastAdShowID of
     * Application.adsItemBanner, and appends it to the bottom linear layout; nothing happens while
     * that list is null.
     */
    private void initAds() {
        if (Application.adsItemBanner != null) {
            AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.BANNER);
            View v = findViewById(R.id.act_task_linear_bottom);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            // The counter is advanced only after the unit id has been read, so this banner uses
            // the index that was current on entry.
            Constant.setCounter();
            ((LinearLayout) v).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }


    /**
     * The title comes from the "title" extra, which TaskActivity fills with the menu entry's name.
     * This activity is registered as the click listener for the back icon and all four tiles; the
     * server response may later make tiles non-clickable.
     */
    private void init() {

tvSwipeTaskTitle = findViewById(R.id.tv_swipe_task_title);
        tvSwipeTaskTitle.setText(getIntent().getStringExtra("title"));
        ImageView mImgBack = findViewById(R.id.act_topbar_img_back);
        mImgBack.setOnClickListener(this);
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        // The balance is stored as a String under "balance", hence the cast.
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance","str"));
        RelativeLayout spin = findViewById(R.id.swipetask_rel_lock_spin);
        spin.setOnClickListener(this);
        RelativeLayout quiz = findViewById(R.id.swipetask_img_rel_lock_quiz);
        quiz.setOnClickListener(this);
        RelativeLayout logo = findViewById(R.id.swipetask_rel_lock_logo);
        logo.setOnClickListener(this);
        RelativeLayout emoji = findViewById(R.id.swipetask_rel_lock_emoji);
        emoji.setOnClickListener(this);





    }



    /**
     * Each tile compares its stored total and today counters as integers and opens its task only
     * while total is greater than today. For example, total_spin "5" with today_spin "3" opens
     * SpinActivity, while "5" with "5" shows the today_task_done message. The counters are the
     * ones saved by callTask.
     */
    @Override
    public void onClick(View view) {
        Intent mIntent;
        switch (view.getId()) {

            case R.id.act_topbar_img_back:
                onBackPressed();
                break;

            case R.id.swipetask_rel_lock_spin:
                if (Integer.parseInt((String) preferences.getVelue_fromSharedPreferences("total_spin","str")) > Integer.parseInt((String)preferences.getVelue_fromSharedPreferences("today_spin","str"))) {
                    mIntent = new Intent(mContext, SpinActivity.class);
                    mIntent.putExtra("subtitle", "Spin Task");
                    startActivity(mIntent);
                } else {
                    showMessage(getResources().getString(R.string.today_task_done), getResources().getString(R.string.ok));
                }
                break;

            case R.id.swipetask_img_rel_lock_quiz:

                if (Integer.parseInt((String) preferences.getVelue_fromSharedPreferences("total_color_quiz","str")) > Integer.parseInt((String)preferences.getVelue_fromSharedPreferences("today_color_quiz","str"))) {
                    mIntent = new Intent(mContext, ColorQuizActivity.class);
                    mIntent.putExtra("subtitle", "Color Match");
                    startActivity(mIntent);
                } else {
                    showMessage(getResources().getString(R.string.today_task_done), getResources().getString(R.string.ok));
                }


                break;

            case R.id.swipetask_rel_lock_logo:

                // The logo tile is limited by the impression counters, not by a quiz counter.
                if (Integer.parseInt((String) preferences.getVelue_fromSharedPreferences("total_impression","str")) > Integer.parseInt((String)preferences.getVelue_fromSharedPreferences("today_impression","str"))) {

                    mIntent = new Intent(mContext, LogoActivity.class);
                    mIntent.putExtra("subtitle", "Quiz");
                    startActivity(mIntent);

                } else {
                    showMessage(getResources().getString(R.string.today_task_done), getResources().getString(R.string.ok));

                }
                break;


            case R.id.swipetask_rel_lock_emoji:
                if (Integer.parseInt((String) preferences.getVelue_fromSharedPreferences("total_emoji_quiz","str")) > Integer.parseInt((String)preferences.getVelue_fromSharedPreferences("today_emoji_quiz","str"))) {
                    mIntent = new Intent(mContext, EmozisQuizActivity.class);
                    mIntent.putExtra("subtitle", "Find Emoji");
                    startActivity(mIntent);
                } else {
                    showMessage(getResources().getString(R.string.today_task_done), getResources().getString(R.string.ok));
                }
                break;


        }


    }


    /**
     * Request body for gettask: the stored user id plus a fixed task_type value.
     */
    private Map<String, String> passSave() {
        Map<String, String> postData = new HashMap<>();
        postData.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id","str"));
        postData.put("task_type", "0");
        return postData;
    }

    /**
     * Re-reads the stored balance each time the screen comes back to the front, so the label shows
     * whatever was saved while it was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mTxtPoint != null) {
            mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance","str"));
        }
    }


    /**
     * Without a network, no request is made and InternetError runs. Otherwise a progress dialog is
     * shown, and both the response and failure callbacks dismiss it.
     */
    private void callTask() {
        if (checkNetwork(this)) {
            showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).gettask(passSave()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    // A non-2xx reply only dismisses the dialog; no message is shown and the tiles
                    // keep their state.
                    if (response.isSuccessful()) {
                        // Logs the body object rather than its text, which leaves the stream
                        // unread for the string() call below; an OkHttp ResponseBody can be
                        // consumed only once.
                        Log.e("SpinActivity", "onResponse: " + response.body());

                        // Any JSON error lands in the catch, which only prints the trace, so the
                        // tiles keep their current state. This includes a missing "status" field
                        // or a non-string "task".
                        try {
                            if (response.body() != null) {

                                JSONObject res = new JSONObject(response.body().string());
                                // All counters are stored before the task check, so onClick's
                                // daily limits update even when the lock flags below are not
                                // applied.
                                if (res.getString("status").equals("success")) {
                                    preferences.storeValue_inSharedPrefereces("block_status", ""+res.optString("current_status"));
                                    preferences.storeValue_inSharedPrefereces("total_click", ""+res.optString("total_click"));
                                    preferences.storeValue_inSharedPrefereces("today_click", ""+res.optString("today_click"));
                                    // The server's impression_time field is stored under the key
                                    // "impression".
                                    preferences.storeValue_inSharedPrefereces("impression", ""+res.optString("impression_time"));
                                    preferences.storeValue_inSharedPrefereces("total_impression", ""+res.optString("total_impression"));
                                    preferences.storeValue_inSharedPrefereces("today_impression", ""+res.optString("today_impression"));
                                    preferences.storeValue_inSharedPrefereces("total_spin", ""+res.optString("total_spin"));
                                    preferences.storeValue_inSharedPrefereces("today_spin", ""+res.optString("today_spin"));
                                    preferences.storeValue_inSharedPrefereces("total_color_quiz", ""+res.optString("total_color_quiz"));
                                    preferences.storeValue_inSharedPrefereces("today_color_quiz", ""+res.optString("today_color_quiz"));
                                    preferences.storeValue_inSharedPrefereces("total_emoji_quiz", ""+res.optString("total_emoji_quiz"));
                                    preferences.storeValue_inSharedPrefereces("today_emoji_quiz", ""+res.optString("today_emoji_quiz"));
                                    preferences.storeValue_inSharedPrefereces("spin_value", ""+res.optString("spin_value"));
                                    // Lock states are applied only when a "task" field exists and
                                    // is not "install" (case ignored); otherwise the tiles keep
                                    // their current state.
                                    if (res.has("task")) {
                                        if (!res.getString("task").equalsIgnoreCase("install")) {
                                            type = "Impression";
                                            // For each flag, "Active" (case ignored) makes the
                                            // tile clickable and hides its lock icon. Any other
                                            // value, including an absent key, disables clicks on
                                            // the tile and shows the lock.
                                            if (res.optString("spin").equalsIgnoreCase("Active")) {
                                                Log.e(TAG, "showTaskResponce 11: ");
                                                findViewById(R.id.swipetask_rel_lock_spin).setClickable(true);
                                                findViewById(R.id.swipetask_img_lock_spin).setVisibility(View.GONE);

                                            } else {
                                                findViewById(R.id.swipetask_rel_lock_spin).setClickable(false);
                                                findViewById(R.id.swipetask_img_lock_spin).setVisibility(View.VISIBLE);

                                            }
                                            if (res.optString("color_quiz").equalsIgnoreCase("Active")) {
                                                Log.e(TAG, "showTaskResponce 22: ");
                                                findViewById(R.id.swipetask_img_rel_lock_quiz).setClickable(true);
                                                findViewById(R.id.swipetask_img_lock_quiz).setVisibility(View.GONE);


                                            } else {

                                                findViewById(R.id.swipetask_img_rel_lock_quiz).setClickable(false);
                                                findViewById(R.id.swipetask_img_lock_quiz).setVisibility(View.VISIBLE);

                                            }


                                            if (res.optString("emoji_quiz").equalsIgnoreCase("Active")) {
                                                Log.e(TAG, "showTaskResponce 33: ");

                                                findViewById(R.id.swipetask_rel_lock_emoji).setClickable(true);
                                                findViewById(R.id.swipetask_img_lock_emoji).setVisibility(View.GONE);

                                            } else {


                                                findViewById(R.id.swipetask_rel_lock_emoji).setClickable(false);
                                                findViewById(R.id.swipetask_img_lock_emoji).setVisibility(View.VISIBLE);

                                            }
                                            // The "impression" flag controls the logo tile.
                                            if (res.optString("impression").equalsIgnoreCase("Active")) {
                                                Log.e(TAG, "showTaskResponce 44: ");

                                                findViewById(R.id.swipetask_rel_lock_logo).setClickable(true);
                                                findViewById(R.id.swipetask_img_lock_logo).setVisibility(View.GONE);

                                            } else {


                                                findViewById(R.id.swipetask_rel_lock_logo).setClickable(false);
                                                findViewById(R.id.swipetask_img_lock_logo).setVisibility(View.VISIBLE);

                                            }

                                        }


                                    }



                                } else if (res.has("message")) {
                                    // A non-success status shows the server text only when a
                                    // "message" key is present; otherwise nothing is shown.
                                    showMessage("Response from Server" + res.getString("message"), getResources().getString(R.string.ok));
                                }

                            } else {


                                // A successful reply with no body is reported as a connection
                                // error.
                                showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                            }




                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Transport-level failure: the dialog is dismissed and the throwable's message is
                // shown.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }
}
