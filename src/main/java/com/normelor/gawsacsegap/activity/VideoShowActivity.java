/*
 * Plays one YouTube video full screen and shows full-screen ads on a repeating timer while the
 * screen is open. onCreate reads "videoCode" and "videoLink" from the intent, and init then starts
 * the player. On success the player callback loads the video by its code, and on failure the link
 * is opened in another app. init also sets isActivityOpen and posts the first ad task, and each
 * run of that task posts the next one until onBackPressed clears the flag or onDestroy drops the
 * pending callbacks.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.utils.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.TimerTask;

public class VideoShowActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    /**
     * 1000 * 60 = 60000 ms between ads. The field is public and mutable and is read at every
     * posting, so a change takes effect from the next task posted.
     */
    public static int TIME = 1000 * 60;
    /**
     * Request code passed to the recovery dialog and matched in onActivityResult to retry
     * initialization.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private static final String TAG = "VideoShowActivity";
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    private YouTubePlayerView youTubeView;
    private Context mContext;
    private Handler handler;
    /**
     * Both keep their empty defaults when the intent carries no extras.
     */
    private String videoCode = "";
    private String videoLink = "";
    private String click_status = "1";
    /**
     * Set to true in init and to false only in onBackPressed, and each ad task checks it before
     * posting the next.
     */
    private boolean isActivityOpen = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_show_activity);
        mContext = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoCode = extras.getString("videoCode");
            videoLink = extras.getString("videoLink");
        }
        init();
        if (Constant.checkWifiStatus(this) && Constant.checkUserBlockStatus(this)) {
            Constant.ShowFullScreenAds(this);
            Constant.setFullCounter();
            initAds();
        }

    }

    private void init() {
        youTubeView = findViewById(R.id.youtube_view);
        youTubeView.initialize(API_KEY, this);
        isActivityOpen = true;
        handler = new Handler();
        // The first ad appears TIME ms after opening, so 60 s with the default value.
        handler.postDelayed(shoeAds(), TIME);
    }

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

    // Shows a full screen ad every TIME ms while the activity is open
    private Runnable shoeAds() {
        // TimerTask implements Runnable, so it can be posted to the Handler. Each run builds a
        // fresh task through shoeAds and posts it before showing the ad, so opening at 0 s gives
        // ads at 60 s, 120 s and so on.
        return new TimerTask() {

            @Override
            public void run() {
                // Once the flag is false, this run neither posts a new task nor shows an ad, which
                // ends the chain.
                if (isActivityOpen) {
                    handler.postDelayed(shoeAds(), TIME);
                    Constant.ShowFullScreenAds(VideoShowActivity.this);
                    Constant.setFullCounter();
                }
            }
        };
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {

        // A restored player keeps its earlier state, so the video is loaded and configured only on
        // a fresh initialization.
        if (!wasRestored) {
            // loadVideo() will auto play video
            // Use cueVideo() method, if you don't want to play it automatically
            player.loadVideo(videoCode);
            player.setShowFullscreenButton(false);

            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(String s) {

                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoEnded() {

                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {

                }
            });
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            // The player leaves audio focus alone instead of requesting or releasing it itself.
            player.setManageAudioFocus(false);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {

        // Both branches open videoLink with ACTION_VIEW. A recoverable error also shows the
        // library's recovery dialog, whose result comes back through onActivityResult.
        if (errorReason.isUserRecoverableError()) {
            // Show the recovery dialog
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(videoLink));
            startActivity(intent);
        } else {
            // Open the video link in another app
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(videoLink));
            startActivity(intent);

        }
    }

    @Override
    public void onBackPressed() {
        // Clearing the flag first stops any ad task that runs before destruction, and finish is
        // called directly instead of the default back handling.
        isActivityOpen = false;
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries player setup once the recovery dialog returns, whatever the result code.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            getYouTubePlayerProvider().initialize(API_KEY, this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        // YouTubePlayerView implements YouTubePlayer.Provider, so the view itself serves as the
        // provider.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // Ends the ad loop however the screen is closed.
        handler.removeCallbacksAndMessages(null);
    }
}
