/*
 * Entry screen that first asks for storage, phone, contacts and SMS permissions and continues only
 * once they are granted. init then builds a local-broadcast receiver for push registration events,
 * re-subscribes to a messaging topic if a registration id is already stored, shows a loading
 * animation, and either sends the stored user to the server's login endpoint or opens
 * SplashScreen1Activity. The receiver is registered in onResume and unregistered in onPause, so it
 * only hears broadcasts while the screen is in the foreground. The login reply is handed to
 * parseLoginResponse from MainActivity.
 */
package com.normelor.gawsacsegap.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.firebase.FirebaseMessagingService;
import com.normelor.gawsacsegap.permission.PermissionResult;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends MainActivity {

    private static final String TAG = "SplashActivity";
    private Context mContext;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);

        mContext = this;
        preferences = new Preferences(mContext);
        // Only permissionGranted moves on; a plain denial leaves the user on this screen with
        // nothing further happening, while a permanent denial opens the app's settings page.
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                init();
            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {
                openSettingsApp(SplashActivity.this);
            }
        });
    }

    private void init() {

        //start firebase Token................

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            // The same receiver is registered for both actions in onResume, so it branches on the
            // action; a registration broadcast subscribes to the "global" topic and repeats the
            // stored-id check.
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    Log.e(TAG, "onReceive---: ");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                }
            }
        };

        // Also runs once now, because a registration id may already be stored before any broadcast
        // arrives.
        displayFirebaseRegId();

        //end firebase Token................

        ImageView imgGif = findViewById(R.id.activity_splash_img_gif);
        GlideDrawableImageViewTarget gifImage = new GlideDrawableImageViewTarget(imgGif);
        Glide.with(this).load(R.raw.progress_loading).into(gifImage);
        // The stored "islogin" flag picks the path: true sends the login request and keeps this
        // screen open for its reply, while false starts SplashScreen1Activity and finishes this
        // one, so back does not return here.
        if ((Boolean) preferences.getVelue_fromSharedPreferences("islogin", "bool")) {
            checkUser();
        }else {
            startActivity(new Intent(this, SplashScreen1Activity.class));
            finish();
        }
    }


    @Override
    protected void onPause() {
        // Pairs with the two registrations in onResume, so the receiver is attached only between
        // onResume and onPause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register GCM registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        FirebaseMessagingService.clearNotifications(getApplicationContext());
    }

    private Map<String, String> passParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("imei_no", (String) preferences.getVelue_fromSharedPreferences("imei_no", "str"));
        // The identity sent depends on the Constant.isCompulsory preference: when it equals
        // "email" the stored email is sent, otherwise the stored mobile number.
        if (preferences.getVelue_fromSharedPreferences(Constant.isCompulsory, "str").equals("email")) {
            map.put("email", (String) preferences.getVelue_fromSharedPreferences("email", "str"));
        } else {
            map.put("mobile_no", (String) preferences.getVelue_fromSharedPreferences("mobile_no", "str"));
        }
        // The version code and package name are fixed strings, not read from the installed
        // package.
        map.put("version_code", "6");
        map.put("gcm_id", (String) preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        map.put("package_name", "spin2win.com");
        Log.d("PARAMS", map.toString());
        return map;
    }

    private void checkUser() {
        if (checkNetwork(SplashActivity.this)) {
            ApiHandler.getApiService(Constant.BASE_URL).login(passParameter()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.e("Response :", "" + response.message());
                    // A non-2xx reply shows its HTTP status message; only a successful reply's
                    // body is read and parsed.
                    if (response.isSuccessful()) {

                        try {
                            parseLoginResponse(response.body().string());

                        } catch (IOException e) {
                            e.printStackTrace();
                            showMessage(e.getMessage(), getString(R.string.ok));
                        }
                    } else {
                        showMessage(response.message(), getString(R.string.ok));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }

    private void displayFirebaseRegId() {

        Log.e(TAG, "displayFirebaseRegId: ");
        String regId = (String) preferences.getVelue_fromSharedPreferences("gcm_id", "str");
        Log.e(TAG, "displayFirebaseRegId regId: " + regId);
        // Nothing happens when no id is stored; otherwise the same id is written back and the app
        // subscribes to the "application" topic.
        if (!TextUtils.isEmpty(regId)) {
            preferences.storeValue_inSharedPrefereces("gcm_id", regId);
            FirebaseMessaging.getInstance().subscribeToTopic("application");
        }
    }

}
