// Stand-in for the YouTube Android Player API (the YouTube app renders; not served): a plain View
// whose initialize answers at once with a player that keeps the video id it was asked to load.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The video id the player was last asked to load, or null. */
    public String getVideoId() {
        return videoId;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Success is reported at once, on the calling thread, whatever the key, while the real
        // view connects to the YouTube app first and may fail.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String id) {
                videoId = id;
            }

            @Override
            public void setShowFullscreenButton(boolean show) {
            }

            @Override
            public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            }

            @Override
            public void setPlayerStyle(PlayerStyle style) {
            }

            @Override
            public void setManageAudioFocus(boolean manage) {
            }
        }, false);
    }
}
