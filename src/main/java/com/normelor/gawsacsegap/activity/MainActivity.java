/*
 * Base class the other screens extend for shared helpers. It gives connectivity checks, alert
 * messages and a single progress dialog that showDialog replaces and dismissDialog clears. Its
 * permission flow keeps the callback and the requested list in fields until
 * onRequestPermissionsResult answers. parseLoginResponse ends both login and registration: it
 * copies the reply's keys into Preferences, rebuilds Application's static lists with Gson, starts
 * UpdateWallet and opens the next screen in a fresh task.
 */
package com.normelor.gawsacsegap.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.model.AdsItem;
import com.normelor.gawsacsegap.model.FullAddScreen;
import com.normelor.gawsacsegap.model.Menu;
import com.normelor.gawsacsegap.permission.PermissionResult;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.utils.UpdateWallet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Base screen: network checks, message and progress dialogs, runtime permissions and the handling
 * of the login reply.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * This request code ties onRequestPermissionsResult to askCompactPermissions; results with any
     * other code are ignored.
     */
    private static final int PERMISSION_REQUEST = 101;
    /**
     * These reply keys are copied into Preferences under the same names on each successful login,
     * and a missing key is stored as an empty string.
     */
    private static final String[] LOGIN_KEYS = {"id", "email", "mobile_no", "balance", "income_type", "block_status",
            "total_spin", "today_spin", "total_color_quiz", "today_color_quiz", "total_emoji_quiz", "today_emoji_quiz",
            "total_impression", "today_impression", "spin_value"};

    /**
     * A screen has at most one progress dialog, and this field is null when none is shown.
     */
    private ProgressDialog progressDialog;
    /**
     * These hold the callback and list from the latest askCompactPermissions call; a second call
     * before the answer replaces both.
     */
    private PermissionResult permissionResult;
    private String[] requestedPermissions;

    /** True when a WIFI or MOBILE network reports connected. */
    boolean checkNetwork(Context context) {
        boolean available = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any connected network whose type name is WIFI or MOBILE counts; other types, such as
        // ETHERNET, never make this true.
        for (NetworkInfo netInfo : conManager.getAllNetworkInfo()) {
            if ((netInfo.getTypeName().equalsIgnoreCase("WIFI") || netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                    && netInfo.isConnected())
                available = true;
        }
        return available;
    }

    String getWiFiStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returned as "1" or "0" because it goes straight into request bodies as wifi_status.
        return info != null && info.isConnected() ? "1" : "0";
    }

    void showMessage(String message, String buttonText) {
        // With a null listener the button only closes the dialog.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(buttonText, null).show();
    }

    void InternetError() {
        showMessage(getString(R.string.no_internet), getString(R.string.ok));
    }

    void showDialog(Context context) {
        // Dismissing first stops a second showDialog from leaving an earlier dialog on screen with
        // no reference left to close it.
        dismissDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so back can't hide it while a request runs; only dismissDialog closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** Grants at once when all are held, else asks and answers from onRequestPermissionsResult. */
    void askCompactPermissions(String[] permissions, PermissionResult result) {
        permissionResult = result;
        requestedPermissions = permissions;
        // The first permission not yet held triggers one request for the whole array, and the
        // answer arrives later in onRequestPermissionsResult.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
                return;
            }
        }
        result.permissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionResult == null) {
            return;
        }
        // The result arrays are ignored and each permission is checked again. If READ_PHONE_STATE
        // is refused and the rationale flag is true, permissionDenied fires; if the flag is false,
        // as after "don't ask again", permissionForeverDenied fires.
        for (String permission : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    permissionResult.permissionDenied();
                } else {
                    permissionResult.permissionForeverDenied();
                }
                return;
            }
        }
        permissionResult.permissionGranted();
    }

    void openSettingsApp(Context context) {
        // Opens this app's page in the system settings, where a permission refused for good can be
        // granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /** Asks for the phone state and, once held, stores the device id as "imei_no". */
    void permission() {
        askCompactPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // A null id is stored as an empty string, so the registration parameters never
                // read a missing key from this path.
                new Preferences(MainActivity.this).storeValue_inSharedPrefereces("imei_no", deviceId == null ? "" : deviceId);
            }

            @Override
            public void permissionDenied() {
            }

            @Override
            public void permissionForeverDenied() {
            }
        });
    }

    /**
     * Handles the login and registration reply: stores the user, fills Application's lists,
     * starts the wallet poll and opens the promoted apps or the dashboard as the task's only screen.
     */
    void parseLoginResponse(String loginResponseBody) {
        try {
            JSONObject json = new JSONObject(loginResponseBody);
            // Any status other than "success", a missing one included, shows the server message
            // and stores nothing.
            if (!json.optString("status").equals("success")) {
                showMessage(json.optString("message"), getString(R.string.ok));
                return;
            }
            Preferences preferences = new Preferences(this);
            for (String key : LOGIN_KEYS) {
                preferences.storeValue_inSharedPrefereces(key, json.optString(key));
            }
            // Stored as a boolean, unlike the string values above.
            preferences.storeValue_inSharedPrefereces("islogin", true);

            // Each list is replaced as a whole, and a missing array gives an empty list rather
            // than null.
            Application.mMENULIST = parseList(json.optJSONArray("menu"), new TypeToken<ArrayList<Menu>>() {}.getType());
            Application.fullAddScreenArrayList = parseList(json.optJSONArray("full_screen"), new TypeToken<ArrayList<FullAddScreen>>() {}.getType());
            List<AdsItem> banner = parseList(json.optJSONArray("ads_banner"), new TypeToken<ArrayList<AdsItem>>() {}.getType());
            List<AdsItem> full = parseList(json.optJSONArray("ads_full"), new TypeToken<ArrayList<AdsItem>>() {}.getType());
            // The ad lists become null when empty, so readers must test for null instead of
            // isEmpty.
            Application.adsItemBanner = banner.isEmpty() ? null : banner;
            Application.adsItemFull = full.isEmpty() ? null : full;
            Constant.lastAdShowID = 0;

            startService(new Intent(this, UpdateWallet.class));
            // Full-screen promotions, if any, come before the dashboard; an empty list goes
            // straight to the dashboard.
            Intent next = new Intent(this, Application.fullAddScreenArrayList.isEmpty()
                    ? DashboardActivity.class : FullScreenActivity.class);
            // NEW_TASK with CLEAR_TASK removes the login or registration screen and everything
            // below it, so back from the next screen can't return to the form.
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(next);
            finish();
        } catch (JSONException e) {
            // Only the parse at the top can throw JSONException, since the later reads use opt
            // methods; nothing is stored in that case.
            showMessage(e.getMessage(), getString(R.string.ok));
        }
    }

    private static <T> ArrayList<T> parseList(JSONArray array, Type type) {
        // The array is written back to text and read by Gson with the given TypeToken type; a null
        // array gives a new empty list.
        return array == null ? new ArrayList<T>() : new Gson().<ArrayList<T>>fromJson(array.toString(), type);
    }
}
