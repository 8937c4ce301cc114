/*
 * Puts Google Mobile Ads into the base activity: a full-width banner placed at the top or bottom
 * edge, and an interstitial. onCreate sets up the interstitial and the banner layout parameters,
 * and fetchAd later builds a new banner using those parameters. The shared adListener reports load
 * results and the banner's laid-out height back to native code. Lifecycle overrides pause, resume
 * and destroy the current banner.
 */
package org.telvolin.store;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class KmasGirlActivity extends KmasAppActivity
{
    private AdView adView = null;
    private InterstitialAd mInterstitialAd = null;
    private FrameLayout.LayoutParams adLayoutParams;

    public KmasGirlActivity(){
        super();
        // Replaces the static tag after the base constructor has run, so native calls made from
        // now on receive "kmasGirl".
        adTag = "kmasGirl";
        Log.i(adTag,"start...");
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        String adUnitId = adIdRequest(adTag,2);
        // The interstitial is built once here, so fetchFd and showFd depend on onCreate having run
        // first.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The interstitial is shown as soon as it loads, so a call to fetchFd ends in
                // display without any further call.
                showFd();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(adTag, "onAdFailedToLoad:" + errorCode);
            }
            @Override
            public void onAdClosed() {}
        });
        adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A native gravity of 0 puts the banner at the top; any other value puts it at the bottom.
        if (adGravity() == 0) adLayoutParams.gravity = Gravity.TOP;
        else adLayoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass pause and resumed after the superclass
        // resume, so it runs only while the activity is active.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void fetchAd(){
        // Drops any existing banner first so at most one is attached; if the returned id is empty,
        // the old banner is gone and none replaces it.
        removeAd();
        String adUnitId = adIdRequest(adTag,1);
        if(!adUnitId.isEmpty()){
            // Tells native code the banner takes no space until a loaded ad reports its real
            // height.
            adHeightChanged(0);
            Log.i(adTag,"fetchAd...");
            adView = new AdView(this);
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT));
            adView.setAdUnitId(adUnitId);
            adView.setAdListener(adListener);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            addContentView(adView,adLayoutParams);
        }
    }

    @Override
    public void removeAd(){
        if(adView != null){
            // Detaching from the parent before destroy keeps a destroyed view from staying in the
            // content hierarchy.
            ViewGroup vp = (ViewGroup)adView.getParent();
            if(vp != null)vp.removeView(adView);
        }
        if (adView != null) {
            adView.pause();
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void fetchFd(){
        Log.i(adTag, "fetchFd...");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showFd(){
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    @Override
    public void cancelFd(){

    }

    @Override
    public void changeFd(){

    }

    @Override
    public void removeFd(){

    }

    @Override
    public void closeFd(){

    }

    //AdListener=================================================================================//
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.i(adTag, "onAdLoaded...");
            adReport(0);
            adView.bringToFront();
            // Height is often still 0 right after loading, so a layout listener waits for the
            // first positive height, reports it once and then unregisters itself.
            if( adView.getHeight() > 0 ){
                adHeightChanged(adView.getHeight());
            }
            adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout(){
                    Log.i(adTag,"onGlobalLayout..."+adView.getHeight());
                    if(adView.getHeight() > 0){
                        adHeightChanged(adView.getHeight());
                        adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.i(adTag,"onAdFailedToLoad="+errorCode);
            // Any error other than no-fill starts a new request at once; no-fill stops retrying
            // and reports code 1 to native code.
            if( errorCode != AdRequest.ERROR_CODE_NO_FILL )
                adView.loadAd(new AdRequest.Builder().build());
            else
                adReport(1);
        }
        @Override
        public void onAdOpened() {
            Log.i(adTag,"onAdOpened...");
        }
        @Override
        public void onAdClosed() {
            Log.i(adTag,"onAdClosed...");
        }
        @Override
        public void onAdLeftApplication() {
            Log.i(adTag,"onAdLeftApplication...");
        }
    };
}
