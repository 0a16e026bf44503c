/*
 * Polls a wallet endpoint in the background and saves the returned total credit in shared
 * preferences under "balance". A start intent builds the Preferences and posts walletRunnable with
 * no delay. callWallet then sends an asynchronous form POST with the user id, Wi-Fi flag, gcm id
 * and app name. It reposts itself 30 seconds later after a network failure, an unsuccessful HTTP
 * code, an empty body, a thrown exception, a success status, or when no Wi-Fi or mobile connection
 * is up. onDestroy removes any pending run, which ends the loop.
 */
package com.normelor.gawsacsegap.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.WalletResponse;
import com.normelor.gawsacsegap.webservice.WebServices;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateWallet extends IntentService {

    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    private static final String TAG = "DownloadService";
    /**
     * Assigned in onHandleIntent, and callWallet and passParameter read it, so the runnable must
     * not run before a start intent arrives.
     */
    Preferences preferences;

    /**
     * The name passed to IntentService names its worker thread.
     */
    public UpdateWallet() {
        super(UpdateWallet.class.getName());

    }

    /**
     * Built during construction, so it posts to the looper of the thread that creates the service,
     * not the worker thread that runs onHandleIntent.
     */
    final Handler handler = new Handler();
    Runnable walletRunnable = new Runnable() {
        @Override
        public void run() {
            callWallet();
        }
    };

    @Override
    protected void onHandleIntent(Intent intent) {
        preferences = new Preferences(this);
        Log.d(TAG, "Service Started!");
        // A delay of 0 still queues the first poll on the handler's looper instead of running it
        // on the worker thread.
        handler.postDelayed(walletRunnable, 0);
    }

    private Map<String, String> passParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("wifi_status", getWiFiStatus(this));
        map.put("gcm_id", (String) preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        map.put("app_name", getResources().getString(R.string.appname));
        return map;
    }

    String getWiFiStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns "1" only when a Wi-Fi network exists and is connected; a missing Wi-Fi entry
        // gives "0".
        return info != null && info.isConnected() ? "1" : "0";
    }

    private void callWallet() {

        if (checkNetwork(UpdateWallet.this)) {

            WebServices webServices = ApiHandler.getApiService(Constant.BASE_URL);

            Call<WalletResponse> call = webServices.doWallet(passParameter());

            call.enqueue(new Callback<WalletResponse>() {
                @Override
                public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                    Log.e("Response :", "" + response.message());
                    if (response.isSuccessful()) {
                        Log.e(TAG, "onResponse: "+String.valueOf(response.body()));
                        if (response.body() != null) {
                            try {

                                // A null status throws NullPointerException, which the catch below
                                // handles, so the poll is still rescheduled.
                                if (response.body().getStatus().equals("success")) {
                                    // String concatenation stores a null total credit as the text
                                    // "null".
                                    preferences.storeValue_inSharedPrefereces("balance", "" + response.body().getTotalCredit());
                                    handler.postDelayed(walletRunnable, 30000);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.postDelayed(walletRunnable, 30000);
                            }
                        } else {
                            handler.postDelayed(walletRunnable, 30000);

                        }

                    } else {
                        handler.postDelayed(walletRunnable, 30000);
                    }
                }

                @Override
                public void onFailure(Call<WalletResponse> call, Throwable t) {
                    handler.postDelayed(walletRunnable, 30000);

                }
            });

        } else {
            handler.postDelayed(walletRunnable, 30000);
        }

    }

    boolean checkNetwork(Context context) {
        boolean wifiDataAvailable = false;
        boolean mobileDataAvailable = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
        // One connected entry of type WIFI or MOBILE is enough: with Wi-Fi disconnected and mobile
        // connected the result is true, and other types such as ethernet are ignored.
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifiDataAvailable = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    mobileDataAvailable = true;
        }
        return wifiDataAvailable || mobileDataAvailable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(walletRunnable);
    }


}
