/*
 * A login screen whose one input field takes an email or a mobile number, depending on settings
 * sent by the server. onCreate builds a local broadcast receiver and then calls permission, init
 * and setData. setData fetches the general settings, saves isCompulsory and isReferCode to
 * preferences and sets the field's keyboard type and hint to match. The login button checks the
 * text against the stored mode, and checkUser posts it, with the device and push ids from
 * passParameter, and passes a successful body to parseLoginResponse. The receiver is registered in
 * onResume and unregistered in onPause, and on "registrationComplete" it subscribes to push
 * topics.
 */
package com.normelor.gawsacsegap.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.firebase.FirebaseMessagingService;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends MainActivity implements View.OnClickListener {

    private Context mContext;
    private EditText edtEmail;
    Preferences preferences;
    /**
     * onResume registers this one receiver twice, once for each action, and the single
     * unregisterReceiver call in onPause removes both registrations.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        mContext = this;
        preferences = new Preferences(mContext);

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // These action strings match the two filters registered in onResume.
                if (intent.getAction().equals("registrationComplete")) {
                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Once registration completes, this also subscribes to the "application"
                    // topic, but only if a push id is already stored.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");
                }
            }
        };

        permission();
        // init runs before setData so that edtEmail is assigned before the settings callback
        // changes its input type and hint.
        init();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // clear the notification area when the app is opened
        FirebaseMessagingService.clearNotifications(getApplicationContext());
        // Runs on every resume, so the topic subscription is requested again each time the screen
        // returns.
        displayFirebaseRegId();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    private void displayFirebaseRegId() {
        Log.e(TAG, "displayFirebaseRegId: ");
        // Only whether an id is present is logged, not the id itself. TextUtils.isEmpty treats
        // null and "" alike, so with no stored id nothing is subscribed.
        String regId = (String) preferences.getVelue_fromSharedPreferences("gcm_id", "str");
        Log.e(TAG, "displayFirebaseRegId regId present: " + !TextUtils.isEmpty(regId));
        if (!TextUtils.isEmpty(regId)) {
            preferences.storeValue_inSharedPrefereces("gcm_id", regId);
            //Subscribe to one topic
            FirebaseMessaging.getInstance().subscribeToTopic("application");
        }
    }

    private void setData() {
        if (checkNetwork(this)) {
            ApiHandler.getApiService(Constant.BASE_URL).generalSetting()
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.e("Response :", "" + String.valueOf(response.body()));
                            dismissDialog();
                            try {
                                if (response.body() != null) {
                                    try {
                                        // The body can be read only once, so it is turned into a
                                        // string a single time and parsed here.
                                        JSONObject settings = new JSONObject(response.body().string());
                                        // Stored so that onClick and passParameter read the same
                                        // mode later. optString returns "" for a missing key, so a
                                        // reply without isCompulsory stores "".
                                        preferences.storeValue_inSharedPrefereces(Constant.isCompulsory, settings.optString("isCompulsory"));
                                        preferences.storeValue_inSharedPrefereces(Constant.isRefferCode, "" + settings.optString("isReferCode"));

                                        // The match is exact and case-sensitive: "email" gives an
                                        // email keyboard, while anything else, including "" or
                                        // "Email", gives a phone keypad.
                                        if (settings.optString("isCompulsory").equals("email")) {
                                            edtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                            edtEmail.setHint(getResources().getString(R.string.email));

                                        } else {
                                            edtEmail.setInputType(InputType.TYPE_CLASS_PHONE);
                                            edtEmail.setHint(getResources().getString(R.string.mobile));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable e) {
                            dismissDialog();
                            showMessage(e.getMessage(), getString(R.string.ok));
                        }
                    });
        } else {
            InternetError();
        }
    }

    // Init All Component.
    private void init() {
        edtEmail = findViewById(R.id.act_login_edt_email);
        findViewById(R.id.act_login_btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_login_btn_login:
                // The network is checked here before validating, and checkUser checks it again
                // before sending.
                if (checkNetwork(mContext)) {
                    // Text that is empty after trimming is refused before the mode is even read.
                    if (edtEmail.getText().toString().trim().equals("")) {
                        showMessage(getResources().getString(R.string.reg_msg1), getResources().getString(R.string.ok));

                    } else {
                        if (preferences.getVelue_fromSharedPreferences(Constant.isCompulsory, "str").equals("email")) {
                            if (!Constant.isValidEmail(edtEmail.getText().toString().trim())) {
                                showMessage(getResources().getString(R.string.reg_msg3), getResources().getString(R.string.ok));
                            } else {
                                checkUser();
                            }
                        } else {
                            // In mobile mode only the length is checked: "98765" (5 characters) is
                            // refused and "9876543210" (10) is accepted.
                            if (edtEmail.getText().toString().trim().length() < 10) {
                                showMessage(getResources().getString(R.string.reg_msg4), getResources().getString(R.string.ok));
                            } else {
                                checkUser();
                            }
                        }
                    }
                } else {
                    InternetError();
                }

                break;

            default:
                break;

        }
    }

    /**
     * Called by checkUser each time login is attempted, so the current field text and stored ids
     * are read when the request is built.
     */
    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("imei_no", (String) preferences.getVelue_fromSharedPreferences("imei_no", "str"));

        // The key sent, "email" or "mobile_no", follows the same stored mode that validation in
        // onClick used.
        if (preferences.getVelue_fromSharedPreferences(Constant.isCompulsory, "str").equals("email")) {
            // The trimmed text is sent, as validation checked it.
            params.put("email", edtEmail.getText().toString().trim());
        } else
            params.put("mobile_no", edtEmail.getText().toString().trim());

        params.put("version_code", "6");
        params.put("gcm_id", (String) preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        // Sends this app's own package name.
        params.put("package_name", getPackageName());

        // Only the parameter names are logged; the values hold device ids and the push token.
        Log.d("PARAMS", params.keySet().toString());
        return params;
    }

    private void checkUser() {

        if (checkNetwork(this)) {
            showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).login(passParameter()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", "" + String.valueOf(response.body()));
                    dismissDialog();
                    // Only successful HTTP responses are parsed. Any other status is shown as it is.
                    if (response.isSuccessful()) {
                        try {
                            String strResponse = response.body().string();
                            // Only the raw body string is passed on, and parseLoginResponse
                            // decides what happens next; an IOException while reading the body is
                            // shown to the user instead.
                            parseLoginResponse(strResponse);

                        } catch (IOException e) {
                            e.printStackTrace();
                            showMessage(e.getMessage(), getString(R.string.ok));
                        }
                    } else {
                        // For a non-2xx status the HTTP reason phrase from response.message() is
                        // shown.
                        showMessage(response.message(), getString(R.string.ok));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    dismissDialog();
                    showMessage(e.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }
}
