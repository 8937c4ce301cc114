/*
 * Runs the whole app once the way Android starts it, printing a heading for each step ahead of the
 * Qt-side calls and log lines it causes. step runs a call and then idles the main looper, so
 * everything that call posted, including ad answers, has run before the next step. After the
 * Qt-driven steps, it builds its own AdViewManager, whose listener prints every callback, and
 * requests a native ad and an interstitial on the launched activity.
 */
package org.telvolin.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.telvolin.store.manager.AdViewManager;
import org.telvolin.store.natives.NativeAdInfo;
import org.telvolin.store.util.obj.Ration;

/**
 * Starts the app under Robolectric as Android would, through the manifest's launcher intent, plays
 * the Qt side once, then uses the mediation layer. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    private void step(String what, Runnable qtCall) {
        System.out.println("== " + what);
        qtCall.run();
        main.idle();
    }

    @Test
    public void run() throws Exception {
        // Sends Android log output to standard output so that it interleaves with the step
        // headings.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class is taken from the launcher intent's component, so the run follows the
        // manifest instead of naming the activity.
        ActivityController<? extends Activity> app = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        step("launch", app::setup);
        step("startAd", () -> KmasAppActivity.startAd(""));
        step("startFd(fetchFd)", () -> KmasAppActivity.startFd("fetchFd"));
        // The latest dialog is the interstitial shown by the previous step; if that step showed
        // none, this is null and the step throws.
        step("dismiss the interstitial", () -> ShadowDialog.getLatestDialog().dismiss());
        step("rotate", () -> {
            RuntimeEnvironment.setQualifiers("+land");
            app.configurationChange();
        });
        step("removeAd", () -> KmasAppActivity.removeAd(""));
        step("pause and resume", () -> app.pause().resume());

        // The mediation layer: a native ad from AdMob (28), then an AdMob interstitial (10).
        AdViewManager manager = new AdViewManager(new AdViewManager.AdViewListener() {
            public void onAdReturned(String key, List list) {
                // Reads only the first entry and expects it to be a NativeAdInfo.
                NativeAdInfo info = (NativeAdInfo) list.get(0);
                System.out.println(key + " returned: " + info.getTitle() + " | " + info.getDescription()
                        + " | " + info.getIconUrl());
            }
            public void onAdFailed(String key) { System.out.println(key + " failed"); }
            public void onAdRecieved(String key) { System.out.println(key + " received"); }
            public void onAdDisplyed(String key) { System.out.println(key + " displayed"); }
            public void onAdClosed(String key) { System.out.println(key + " closed"); }
        });
        // The empty unit id still returns an ad for type 28, as AdViewManagerTest also expects.
        step("native ad", () -> manager.requestNative(app.get(), new Ration("native", 28, "")));
        step("interstitial", () -> {
            manager.requestInstl(app.get(), new Ration("instl", 10, "ca-app-pub-3940256099942544/1033173712"));
            // showInstl comes before any idling: the adapter is already stored, and the ad shows
            // when the load is answered during this step's idle.
            manager.showInstl(app.get(), "instl");
        });
        step("dismiss the interstitial", () -> ShadowDialog.getLatestDialog().dismiss());
    }
}
