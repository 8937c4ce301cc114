// Stand-in for Google Mobile Ads' banner AdView: a plain coloured strip that has a height once it
// has loaded; AUTO_HEIGHT is 32, 50 or 90 dp for screens up to 400, up to 720 or over 720 dp high.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Extends View here, unlike the SDK's AdView, which is a ViewGroup holding the ad's own views.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(66, 133, 244));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** A destroyed banner drops the answer. */
    public void loadAd(AdRequest request) {
        AdResponse.load(getContext(), adUnitId, () -> {
            if (destroyed) return;
            loaded = true;
            requestLayout();
            adListener.onAdLoaded();
        }, errorCode -> {
            if (!destroyed) adListener.onAdFailedToLoad(errorCode);
        });
    }

    public void pause() {
        Log.i("Ads", "banner paused");
    }

    public void resume() {
        Log.i("Ads", "banner resumed");
    }

    public void destroy() {
        destroyed = true;
        Log.i("Ads", "banner destroyed");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int screenDp = getResources().getConfiguration().screenHeightDp;
        int autoHeight = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        int height = !loaded ? 0 : adSize.height == AdSize.AUTO_HEIGHT ? autoHeight : adSize.height;
        int width = adSize.width == AdSize.FULL_WIDTH ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.round(adSize.width * density);
        setMeasuredDimension(width, Math.round(height * density));
    }
}
