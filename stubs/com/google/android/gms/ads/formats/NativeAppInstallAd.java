// Stand-in for Google Mobile Ads' NativeAppInstallAd: a plain test ad for the unit id it was loaded for.
package com.google.android.gms.ads.formats;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final String adUnitId;
    private final Image icon;

    public NativeAppInstallAd(String adUnitId) {
        this.adUnitId = adUnitId;
        icon = new Image(Uri.parse("test-ad:" + adUnitId + "/icon.png"));
    }

    /**
     * Fixed text here, where the SDK's ad carries the advertiser's headline.
     */
    public CharSequence getHeadline() {
        return "Test ad";
    }

    public CharSequence getBody() {
        return "A test app install ad for " + adUnitId;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(Uri.parse("test-ad:" + adUnitId + "/image.png")));
    }
}
