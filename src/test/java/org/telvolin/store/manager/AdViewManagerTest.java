/*
 * Checks the mediation layer against the ad stubs through a manager whose listener records each
 * callback as "<event> <slot key>" in events and keeps the last returned list. Each test requests
 * on a plain Robolectric activity and idles the main looper so the stubs' posted answers arrive.
 * The order of events then shows the order in which the answers were delivered.
 */
package org.telvolin.store.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telvolin.store.AdapterRegistry;
import org.telvolin.store.natives.NativeAdInfo;
import org.telvolin.store.util.obj.Ration;

@RunWith(RobolectricTestRunner.class)
public class AdViewManagerTest {
    private static final String SAMPLE_ID = "ca-app-pub-3940256099942544/1033173712";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private List returned;
    private final AdViewManager manager = new AdViewManager(new AdViewManager.AdViewListener() {
        public void onAdReturned(String key, List list) { returned = list; events.add("returned " + key); }
        public void onAdFailed(String key) { events.add("failed " + key); }
        public void onAdRecieved(String key) { events.add("received " + key); }
        public void onAdDisplyed(String key) { events.add("displayed " + key); }
        public void onAdClosed(String key) { events.add("closed " + key); }
    });

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registryHoldsEachAdapterUnderItsNetworkType() {
        AdapterRegistry registry = new AdapterRegistry();
        assertEquals(org.telvolin.store.natives.adapters.AdMobAdapter.class, registry.get("28_native"));
        assertEquals(org.telvolin.store.screen.interstitial.adapters.AdMobAdapter.class, registry.get("10_instl"));
        // Only the keys the two AdMob adapters register exist; a native type under _instl gives
        // null.
        assertNull(registry.get("28_instl"));
    }

    @Test
    public void nativeAdReturnsOneInfoWithTheIconsAddress() {
        Ration ration = new Ration("slot", 28, "");
        manager.requestNative(activity, ration);
        idle();
        assertEquals(List.of("returned slot"), events);
        NativeAdInfo info = (NativeAdInfo) returned.get(0);
        // The origin is the SDK ad itself, and the info's title, description and icon address are
        // copied from its headline, body and icon.
        NativeAppInstallAd ad = (NativeAppInstallAd) info.getOrigin();
        assertEquals(1, returned.size());
        assertSame(ration, info.getRation());
        assertEquals(ad.getHeadline().toString(), info.getTitle());
        assertEquals(ad.getBody().toString(), info.getDescription());
        assertEquals(ad.getIcon().getUri().toString(), info.getIconUrl());
    }

    @Test
    public void nativeAdFailsOfflineOrWithoutAnAdapter() {
        // The unknown type fails at once, while the offline request waits out the stub's
        // one-second network timeout, so "unknown" is reported first; two seconds of looper time
        // cover the timeout.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        manager.requestNative(activity, new Ration("offline", 28, ""));
        manager.requestNative(activity, new Ration("unknown", 99, ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("failed unknown", "failed offline"), events);
    }

    @Test
    public void interstitialIsReceivedShownOnceAndClosed() {
        manager.requestInstl(activity, new Ration("slot", 10, SAMPLE_ID));
        idle();
        // The second showInstl shows nothing, because one load allows one show; dismissing the
        // dialog then reports closed.
        manager.showInstl(activity, "slot");
        manager.showInstl(activity, "slot");
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("received slot", "displayed slot", "closed slot"), events);
    }

    @Test
    public void interstitialAskedBeforeItLoadsShowsOnceLoaded() {
        manager.requestInstl(activity, new Ration("slot", 10, SAMPLE_ID));
        // Asked for before the load is answered, the show waits and happens when idling delivers
        // the load.
        manager.showInstl(activity, "slot");
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("received slot", "displayed slot"), events);
    }

    @Test
    public void interstitialFailsWithNoFillOrAnEmptyId() {
        // Both fail in request order: the well-formed id outside the sample publisher gets no
        // fill, and the empty id is an invalid request; neither failure is delayed.
        manager.requestInstl(activity, new Ration("no fill", 10, "ca-app-pub-1234567890123456/1234567890"));
        manager.requestInstl(activity, new Ration("empty", 10, ""));
        idle();
        assertEquals(List.of("failed no fill", "failed empty"), events);
    }
}
