// Stand-in for Google Mobile Ads' AdListener (an ad service; not served).
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only this callback exists here; the real AdListener also has others, such as onAdClosed.
     */
    public void onAdLoaded() {
    }
}
