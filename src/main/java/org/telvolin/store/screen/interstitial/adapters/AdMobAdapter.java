/*
 * Loads and shows a full-screen interstitial ad through the Google Mobile Ads SDK for one ad slot.
 * load registers the class as "10_instl" when the SDK's InterstitialAd class is present.
 * initAdapter creates the interstitial with the ration's key as its ad unit id and must run before
 * handle, which starts the request and reports closed, failed and loaded events to the base class.
 * The isRecieved flag and the inherited isShow flag let showInstl and onAdLoaded happen in either
 * order.
 */
package org.telvolin.store.screen.interstitial.adapters;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.telvolin.store.AdapterRegistry;
import org.telvolin.store.adapters.AdViewAdapter;
import org.telvolin.store.manager.AdViewManager;
import org.telvolin.store.util.obj.Ration;

public class AdMobAdapter extends AdViewAdapter {
    private InterstitialAd interstitial;
    private AdRequest adRequest;

    String key;
    Context activity;

    public static void load(AdapterRegistry registry) {
        // try find class
        try {
            Class<?> cls = Class.forName("com.google.android.gms.ads.InterstitialAd");
            if (cls != null){
                // register
                registry.register(networkType() + "_instl", AdMobAdapter.class);
            }
        } catch (ClassNotFoundException e) {}
    }

    private static int networkType() {
        return 10;
    }

    /**
     * True once an ad has loaded and has not yet been shown; each path that shows the ad clears
     * it.
     */
    boolean isRecieved = false;

    @Override
    public void handle() {
        adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdMobAdapter.this.onAdClosed(activity, key, ration);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdMobAdapter.this.onAdFailed(activity, key, ration);
            }

            @Override
            public void onAdLoaded() {
                try {
                    isRecieved = true;
                    AdMobAdapter.this.onAdRecieved(activity, key, ration);
                    // When a show request came first, the ad is shown at once and both flags are
                    // reset, so a later showInstl call does not show it a second time.
                    if (isShow) {
                        isRecieved = false;
                        isShow = false;
                        show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void clean() {
        // do nothing
    }

    @Override
    public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(context, adViewManager, ration);
        key = ration.slotKey;
        activity = (Activity) AdViewManager.getAdRationContext(key);

        interstitial = new InterstitialAd(context);
        // ration.key serves as the ad unit id, while ration.slotKey identifies the slot to the
        // manager.
        interstitial.setAdUnitId(ration.key);
    }

    /**
     * The ad is shown only if the SDK reports it loaded, and the base class is told of the display
     * whether or not isLoaded was true.
     */
    public void show() {
        if(interstitial.isLoaded()) {
            interstitial.show();
        }
        super.onAdDisplyed(activity, key, ration);
    }

    @Override
    public void showInstl(Context context) {
        // If no ad has arrived yet, nothing is shown here, and super.showInstl runs in both cases.
        if (isRecieved) {
            isRecieved = false;
            show();
        }
        super.showInstl(context);
    }
}
