// Stand-in for Google Mobile Ads' AdView (an ad service; not served): a plain View that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /** No ad is ever loaded, so the banner takes no height, as an empty AdView does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Loading does nothing here, so the view stays empty, unlike the real AdView, which requests
     * an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
