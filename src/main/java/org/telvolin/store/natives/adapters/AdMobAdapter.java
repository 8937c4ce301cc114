/*
 * Loads one native app-install ad through the Google Mobile Ads SDK and passes it to the base
 * adapter as a list of ad-info objects. load registers the class under the key "28_native", but
 * only when the SDK's native-ad class can be found at runtime. initAdapter must run before handle,
 * because it stores the slot key and the activity that handle and its callbacks hand back to the
 * base class. A loaded ad is converted by toNativeInfoList and reported with onAdReturned, while a
 * failed load is logged and reported with onAdFailed.
 */
package org.telvolin.store.natives.adapters;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.ArrayList;
import java.util.List;

import org.telvolin.store.AdapterRegistry;
import org.telvolin.store.adapters.AdViewAdapter;
import org.telvolin.store.manager.AdViewManager;
import org.telvolin.store.natives.NativeAdInfo;
import org.telvolin.store.util.AdViewUtil;
import org.telvolin.store.util.obj.Ration;

public class AdMobAdapter extends AdViewAdapter {

    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
    private static final String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";

    String key;

    Activity activity;

    public static void load(AdapterRegistry registry) {
        try {
            // Class.forName throws when the class is absent rather than returning null, so a
            // missing SDK ends in the catch block and the adapter is never registered.
            Class<?> cls = Class.forName("com.google.android.gms.ads.formats.NativeAd");
            if (cls != null){
                // The registry key joins the network number with "_native", giving "28_native".
                registry.register(networkType() + "_native", AdMobAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static int networkType() {
        return 28;
    }

    /**
     * Builds a one-element list from the ad's headline, icon URI and body, and keeps the SDK ad
     * object as its origin. If any step throws, such as a null icon or body, the result becomes
     * null instead of a partly filled list, and that null is what the load callback passes on.
     */
    final List toNativeInfoList(NativeAppInstallAd native_ad) {
        List nativeInfoList = new ArrayList();
        try {
            NativeAdInfo nativeAdInfo = new NativeAdInfo();
            nativeAdInfo.setRation(ration);
            nativeAdInfo.setOrigin(native_ad);
            nativeAdInfo.setTitle(native_ad.getHeadline().toString());
            nativeAdInfo.setIconUrl(native_ad.getIcon().getUri().toString());
            nativeAdInfo.setDescription(native_ad.getBody().toString());
            native_ad.getImages().size();

            nativeInfoList.add(nativeAdInfo);

        } catch (Exception e) {
            nativeInfoList = null;
            e.printStackTrace();
        }

        return nativeInfoList;
    }

    @Override
    public void handle() {
        super.handle();

        // Initialization uses the activity found in initAdapter, so handle depends on initAdapter
        // having run first.
        MobileAds.initialize(activity, ADMOB_APP_ID);

        AdLoader.Builder builder = new AdLoader.Builder(activity, ADMOB_AD_UNIT_ID);

        // Only app-install ads are requested, and each loaded ad is converted and reported with
        // this slot's key and ration.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // Show the app install ad.
                AdMobAdapter.super
                        .onAdReturned(activity, key, ration, toNativeInfoList(ad));
            }
        });

        // Failures arrive with an SDK error code: the first log line lists what codes 0 to 3 mean,
        // and the second logs the actual code before the base class is told the slot failed.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                AdViewUtil.logInfo("errorCode:\n" +
                        "0:Something happened internally; for instance, an invalid response was received from the ad server." +
                        "\n1:The ad request was invalid; for instance, the ad unit ID was incorrect.\n" +
                        "2：The ad request was unsuccessful due to network connectivity.\n" +
                        "3：The ad request was successful, but no ad was returned due to lack of ad inventory.");
                AdViewUtil.logInfo("AdMobNative failure, ErrorCode=" + i);
                AdMobAdapter.super.onAdFailed(activity, key, ration);
            }
        };

        // loadAd starts the request, and its result comes back through one of the two callbacks
        // above.
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        key = ration.slotKey;
        // The activity comes from the manager's context for this slot key, not from the context
        // argument, and the cast requires that context to be an Activity.
        activity = (Activity) AdViewManager.getAdRationContext(key);
    }
}
