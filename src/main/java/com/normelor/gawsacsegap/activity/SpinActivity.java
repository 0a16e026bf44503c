/*
 * Runs a prize wheel: twelve values read from the "spin_value" preference become wheel segments,
 * and tapping the go button spins to a random segment when the stored daily spin count is below
 * the limit. When the wheel stops, the listener takes that segment's text, shows it as the win
 * and, unless it is "0", posts it to the server's task endpoint through callTask. The server reply
 * refreshes the stored balance and the daily counters that gate the next spin, and the screen
 * closes once the two spin counters match. Helpers such as showDialog, showMessage, checkNetwork
 * and getWiFiStatus come from MainActivity.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.library.LuckyItem;
import com.normelor.gawsacsegap.library.LuckyWheelView;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpinActivity extends MainActivity implements View.OnClickListener {
    TextView txtName, txtWin;

    /**
     * Segments in wheel order; filled once in init and read both by the random target index and by
     * the selection listener.
     */
    List<LuckyItem> data = new ArrayList<>();
    private Context mContext;
    Preferences preferences;

    LuckyWheelView luckyWheelView;
    PublisherInterstitialAd mInterstitialAd;
    private TextView mTxtPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_spin);
        mContext = this;
        preferences = new Preferences(mContext);
        // This full-screen ad is requested on every creation with no wifi or block check, and
        // again on every accepted spin in onClick.
        Constant.ShowFullScreenAds(this);
        Constant.setFullCounter();
        init();
        // Registered after init because luckyWheelView is only looked up there.
        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {

                String s;
                // Index 0 reads the first segment; any other index n reads segment n-1. For
                // example, index 3 reads data[2], which with the order built in init holds
                // name[1].
                if (index == 0) {
                    s = data.get(0).text;
                } else {
                    s = data.get(index - 1).text;
                }
                // A "0" prize is still shown as "+0", but nothing is sent to the server.
                if (!s.equalsIgnoreCase("0")) {
                    callTask(s);
                }
                txtWin.setText("+" + s);
            }
        });
        initAds();
    }

    //Method To initialize Google AdMob
    private void initAds() {
        if (Application.adsItemBanner != null) {
            //Create AdView programmatically.
            AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.BANNER);
            //Find bottom LinearLayout
            View linearBottom = findViewById(R.id.act_task_linear_bottom);
            //Set AdUnitId to AdView
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            adView.setAdUnitId("" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            Constant.setCounter();
            //Add AdView to LinearLayout.
            ((LinearLayout) linearBottom).addView(adView);
            //Create an AdRequest object and load the ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    private void init() {
        txtName = findViewById(R.id.act_topbar_txt_title);
        txtWin = findViewById(R.id.spin_activity_txt_win);
        if (getIntent() != null) {
            txtName.setText(getIntent().getStringExtra("subtitle"));
        }
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));

        Button btnGo = findViewById(R.id.spin_activity_btn_go);
        btnGo.setOnClickListener(this);
        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);

        luckyWheelView = findViewById(R.id.luckyWheel);


        // Wheel values are stored as a comma-separated list of 12 entries
        String my_spin_value = (String) preferences.getVelue_fromSharedPreferences("spin_value", "str");

        // The split must give at least 12 pieces, because name[0] through name[11] are read below;
        // fewer throw ArrayIndexOutOfBoundsException, and pieces past the twelfth are ignored.
        String pieces[] = my_spin_value.split(",");
        ArrayList<String> names = new ArrayList<String>(Arrays.asList(pieces));

        String name[] = new String[names.size()];

        for (int i = 0; i < names.size(); i++) {
            name[i] = names.get(i);
            Log.e("SpinActivity", "onCreateView-->: " + names.get(i));
            Log.e("SpinActivity", "onCreate names: " + name[i]);
        }
        // Segments are added alternately from the front and the back of the list, giving the order
        // name[0], name[11], name[1], name[10] and so on down to name[5], name[6]. Values from the
        // first half get the cycling spin1 to spin4 colours, and all values from the second half
        // share spincommon.
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = name[0];
        luckyItem1.color = getResources().getColor(R.color.spin1);
        data.add(luckyItem1);

        LuckyItem luckyItem12 = new LuckyItem();
        Log.e("SpinActivity", "onCreate: " + name[11]);
        luckyItem12.text = name[11];
        luckyItem12.color = getResources().getColor(R.color.spincommon);
        data.add(luckyItem12);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = name[1];
        luckyItem2.color = getResources().getColor(R.color.spin2);
        data.add(luckyItem2);

        LuckyItem luckyItem11 = new LuckyItem();
        luckyItem11.text = name[10];
        luckyItem11.color = getResources().getColor(R.color.spincommon);
        data.add(luckyItem11);

        LuckyItem luckyItem3 = new LuckyItem();

        luckyItem3.text = name[2];
        luckyItem3.color = getResources().getColor(R.color.spin3);
        data.add(luckyItem3);

        LuckyItem luckyItem10 = new LuckyItem();

        luckyItem10.text = name[9];
        luckyItem10.color = getResources().getColor(R.color.spincommon);
        data.add(luckyItem10);

        LuckyItem luckyItem4 = new LuckyItem();

        luckyItem4.text = name[3];
        luckyItem4.color = getResources().getColor(R.color.spin4);
        data.add(luckyItem4);

        LuckyItem luckyItem9 = new LuckyItem();

        luckyItem9.text = name[8];
        luckyItem9.color = getResources().getColor(R.color.spincommon);
        data.add(luckyItem9);

        LuckyItem luckyItem5 = new LuckyItem();

        luckyItem5.text = name[4];
        luckyItem5.color = getResources().getColor(R.color.spin1);
        data.add(luckyItem5);

        LuckyItem luckyItem8 = new LuckyItem();

        luckyItem8.text = name[7];
        luckyItem8.color = getResources().getColor(R.color.spincommon);
        data.add(luckyItem8);

        LuckyItem luckyItem6 = new LuckyItem();

        luckyItem6.text = name[5];
        luckyItem6.color = getResources().getColor(R.color.spin2);
        data.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();

        luckyItem7.text = name[6];
        luckyItem7.color = getResources().getColor(R.color.spincommon);
        data.add(luckyItem7);

        // The round count is chosen once per screen creation, after the data is set.
        luckyWheelView.setData(data);
        luckyWheelView.setRound(getRandomRound());
    }

    private int getRandomRound() {
        Random rand = new Random();

        // nextInt(5) gives 0 to 4, so the result is 10 to 14.
        return rand.nextInt(5) + 10;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows any balance stored while the screen was in the background.
        if (mTxtPoint != null) {
            mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.act_topbar_img_back:
                onBackPressed();
                break;

            case R.id.spin_activity_btn_go:
                Log.e("SpinActivity", "onClick limit: " + preferences.getVelue_fromSharedPreferences("total_spin", "str"));
                Log.e("SpinActivity", "onClick: " + preferences.getVelue_fromSharedPreferences("today_spin", "str"));

                // Both counters are stored as strings and parsed here, so a non-numeric value
                // throws NumberFormatException. Example: today 3 and total 5 spins the wheel,
                // while today 5 and total 5 shows the daily-limit message instead.
                if ((Integer.parseInt((String) preferences.getVelue_fromSharedPreferences("today_spin", "str")))
                        < (Integer.parseInt((String) preferences.getVelue_fromSharedPreferences("total_spin", "str")))) {

                    int index = getRandomIndex();
                    luckyWheelView.startLuckyWheelWithTargetIndex(index);
                    mInterstitialAd = new PublisherInterstitialAd(this);
                    Constant.ShowFullScreenAds(this);
                    Constant.setFullCounter();
                } else {

                    showMessage(getResources().getString(R.string.today_task_done), getResources().getString(R.string.ok));
                }
                break;
        }
    }

    private int getRandomIndex() {
        Random rand = new Random();

        // With the twelve segments built in init this returns 0 to 11, each equally likely.
        return rand.nextInt(data.size());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The spin value is sent exactly as the segment's text; the other fields come from the stored
     * user id, fixed strings and MainActivity.getWiFiStatus.
     */
    private Map<String, String> passSave(String spin) {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("click_status", "1");
        map.put("type", "Spin");
        map.put("wifi_status", getWiFiStatus(mContext));
        map.put("spin_value", spin);

        return map;
    }

    private void callTask(String spinvalue) {
        // Without a network the request is never sent and InternetError is shown, so the win is
        // displayed but not posted.
        if (checkNetwork(SpinActivity.this)) {
            // The progress dialog opened here is dismissed first thing in both onResponse and
            // onFailure.
            showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).task(passSave(spinvalue)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", "" + response.message());
                    dismissDialog();
                    if (response.isSuccessful()) {
                        Log.e("SpinActivity", "onResponse: " + String.valueOf(response.body()));
                        if (response.body() != null) {

                            try {

                                JSONObject jsonObject = new JSONObject(response.body().string());


                                // The balance is stored from every parsed reply, whatever its
                                // status; optString gives an empty string when the key is absent,
                                // and the top bar is then refreshed from the stored value.
                                preferences.storeValue_inSharedPrefereces("balance", "" + jsonObject.optString("balance"));

                                mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
                                // On "success" the server's counters replace the stored ones, and
                                // these are the values onClick parses to decide whether another
                                // spin is allowed.
                                if (jsonObject.getString("status").equals("success")) {
                                    preferences.storeValue_inSharedPrefereces("total_impression", jsonObject.optString("total_impression"));
                                    preferences.storeValue_inSharedPrefereces("today_impression", jsonObject.optString("today_impression"));
                                    preferences.storeValue_inSharedPrefereces("total_spin", "" + jsonObject.optString("total_spin"));
                                    preferences.storeValue_inSharedPrefereces("today_spin", "" + jsonObject.optString("today_spin"));
                                    preferences.storeValue_inSharedPrefereces("total_color_quiz", "" + jsonObject.optString("total_color_quiz"));
                                    preferences.storeValue_inSharedPrefereces("today_color_quiz", "" + jsonObject.optString("today_color_quiz"));
                                    preferences.storeValue_inSharedPrefereces("total_emoji_quiz", "" + jsonObject.optString("total_emoji_quiz"));
                                    preferences.storeValue_inSharedPrefereces("today_emoji_quiz", "" + jsonObject.optString("today_emoji_quiz"));

                                    if (jsonObject.has("message")) {
                                        Toast.makeText(SpinActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                    // Close the screen once the daily spin limit is reached
                                    if ((Integer.parseInt((String) preferences.getVelue_fromSharedPreferences("total_spin", "str")))
                                            == (Integer.parseInt((String) preferences.getVelue_fromSharedPreferences("today_spin", "str")))) {
                                        // For example, total_spin 5 and today_spin 5 finish the
                                        // activity right after the toast, while today_spin 4 keeps
                                        // it open.
                                        SpinActivity.this.finish();
                                    }
                                } else if (jsonObject.getString("status").equals("fail")) {
                                    // Defaults for a reply without a "content" object or without
                                    // these fields: the out-click count shows as "0" and the user
                                    // is not treated as blocked.
                                    String out_click = "0";
                                    boolean isIs_block = false;
                                    if (jsonObject.has("content")) {
                                        JSONObject content = jsonObject.getJSONObject("content");
                                        if (content.has("out_click")) {
                                            out_click = content.getString("out_click");
                                        }
                                        if (content.has("is_block")) {
                                            isIs_block = content.getBoolean("is_block");
                                        }
                                    }
                                    // A blocked reply stores "block" under block_status and shows
                                    // the server message alone; otherwise the message is shown
                                    // under a line such as "Out Click(2)".
                                    if (isIs_block) {
                                        preferences.storeValue_inSharedPrefereces("block_status", "block");
                                        showMessage(jsonObject.getString("message"), getResources().getString(R.string.ok));
                                    } else {
                                        if (jsonObject.has("message")) {
                                            showMessage("Out Click(" + out_click + ")\n" + jsonObject.getString("message"), getResources().getString(R.string.ok));
                                        }
                                    }
                                } else {

                                    // Any status other than "success" or "fail" shows the server
                                    // message prefixed with "Sending Credit".
                                    if (jsonObject.has("message")) {
                                        showMessage("Sending Credit\n" + jsonObject.getString("message"), getResources().getString(R.string.ok));
                                    }
                                }

                            } catch (Exception e) {
                                // Body read failures, malformed JSON and a missing "status" key
                                // all end here and show the exception's message in a dialog.
                                e.printStackTrace();
                                showMessage(e.getMessage(), getResources().getString(R.string.ok));
                            }

                        } else {

                            // Reached when the call succeeded but carried no body.
                            showMessage("Internet Connection Error", getResources().getString(R.string.ok));
                        }
                    }
                }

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
