// Stand-in for Google Mobile Ads' PublisherInterstitialAd (an ad service; not served): no ad ever loads.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped, so no callback ever fires.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(PublisherAdRequest request) {
    }

    public void show() {
    }
}
