// Stand-in for Google Mobile Ads' AdLoader: loads one native app install ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        // The AdRequest argument is ignored here; unlike the SDK, the answer depends only on the
        // network state and the unit id.
        AdResponse.load(builder.context, builder.adUnitId,
                () -> builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(builder.adUnitId)),
                errorCode -> builder.adListener.onAdFailedToLoad(errorCode));
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
