// Stand-in for Google Mobile Ads' InterstitialAd: show() puts up a plain full-screen placeholder
// once per load, and dismissing it reports onAdClosed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdResponse.load(context, adUnitId, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, errorCode -> adListener.onAdFailedToLoad(errorCode));
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Never calls onAdOpened, unlike the SDK, and puts up a Dialog where the SDK starts its own
     * activity.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        Dialog placeholder = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        placeholder.setOnDismissListener(dialog -> adListener.onAdClosed());
        placeholder.show();
    }
}
