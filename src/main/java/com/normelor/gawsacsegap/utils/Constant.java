/*
 * Holds app-wide static settings and helpers: the base URL the ApiHandler calls use, preference
 * key names, and round-robin counters over the ad id lists in Application. The Wi-Fi and block
 * checks read or write Preferences, and showBlockDialog builds on the block check.
 */
package com.normelor.gawsacsegap.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;

/**
 * Settings, preference key names and the ad and status checks the screens share.
 */
public class Constant {

    /** The backend's address; tests point it at their own server. */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Preference key names; each constant's value is its own name.
     */
    public static final String isCompulsory = "isCompulsory";
    public static final String isRefferCode = "isRefferCode";

    /** Index of the next banner id in Application.adsItemBanner. */
    public static int lastAdShowID = 0;
    private static int lastFullAdShowID = 0;

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Stores "wifi_status" ("1" on Wi-Fi, else "0"); true when not on Wi-Fi, so ads may show.
     */
    public static boolean checkWifiStatus(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean onWifi = info != null && info.isConnected();
        // Written on every call, so the stored flag reflects the last check rather than the
        // current network.
        new Preferences(activity).storeValue_inSharedPrefereces("wifi_status", onWifi ? "1" : "0");
        return !onWifi;
    }

    /** True unless the stored block_status is "block". */
    public static boolean checkUserBlockStatus(Activity activity) {
        // A missing key reads as "", which is not "block", so a user with no stored status counts
        // as unblocked. The comparison ignores case, so "BLOCK" also blocks.
        return !((String) new Preferences(activity).getVelue_fromSharedPreferences("block_status", "str")).equalsIgnoreCase("block");
    }

    public static void setCounter() {
        // Wraps round the banner list: with 3 ids the index goes 0, 1, 2 and back to 0. A null
        // list resets it to 0.
        lastAdShowID = Application.adsItemBanner == null ? 0 : (lastAdShowID + 1) % Application.adsItemBanner.size();
    }

    public static void setFullCounter() {
        lastFullAdShowID = Application.adsItemFull == null ? 0 : (lastFullAdShowID + 1) % Application.adsItemFull.size();
    }

    /** Loads an interstitial with the current full-screen id and shows it once it has loaded. */
    public static void ShowFullScreenAds(Activity activity) {
        if (Application.adsItemFull == null) {
            return;
        }
        final PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(activity);
        // The index is taken modulo the size again, so a counter left from a longer list still
        // lands inside the current one.
        interstitialAd.setAdUnitId("" + Application.adsItemFull.get(lastFullAdShowID % Application.adsItemFull.size()).value);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing only from onAdLoaded means nothing appears if loading fails, since no
                // failure callback is overridden.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
    }

    public static void showBlockDialog(Activity activity) {
        if (!checkUserBlockStatus(activity)) {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.u_r_block_contact_support))
                    .setPositiveButton(activity.getString(R.string.ok), null)
                    .show();
        }
    }
}
