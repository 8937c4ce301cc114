// Stand-in part of Google Mobile Ads: answers a load on the main thread, computed from the request.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

final class AdResponse {
    /** Google's sample publisher, whose well-formed unit ids get a plain test ad. */
    private static final String SAMPLE_PUBLISHER = "ca-app-pub-3940256099942544/";
    /** How long a request waits for a network before it fails. */
    private static final long NETWORK_TIMEOUT_MS = 1000;

    static void load(Context context, String adUnitId, Runnable onLoaded, IntConsumer onFailed) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        Handler main = new Handler(Looper.getMainLooper());
        if (network == null || !network.isConnected()) {
            main.postDelayed(() -> onFailed.accept(AdRequest.ERROR_CODE_NETWORK_ERROR), NETWORK_TIMEOUT_MS);
        } else if (adUnitId == null || !adUnitId.matches("ca-app-pub-\\d{16}/\\d{10}")) {
            main.post(() -> onFailed.accept(AdRequest.ERROR_CODE_INVALID_REQUEST));
        } else if (adUnitId.startsWith(SAMPLE_PUBLISHER)) {
            main.post(onLoaded);
        } else {
            main.post(() -> onFailed.accept(AdRequest.ERROR_CODE_NO_FILL));
        }
    }
}
