/*
 * Drives KmasGirlActivity under Robolectric and checks what the activity sends to the shadowed Qt
 * side and to the log. QtSide records every call to the Qt natives and serves the ids and gravity
 * from its settings. Each test first reloads those settings, and launch clears whatever the
 * activity sent while it was created, so assertions see only the steps that follow. Posted work
 * runs only when the main looper is idled, so a test idles the looper after each call that posts.
 */
package org.telvolin.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.bindings.QtSide;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class KmasGirlActivityTest {
    /**
     * Well-formed, but outside the sample publisher, so the ad stubs answer it with no fill.
     */
    private static final String NO_FILL_ID = "ca-app-pub-1234567890123456/1234567890";
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private ActivityController<KmasGirlActivity> controller;
    private KmasGirlActivity activity;

    @Before
    public void resetQtSide() {
        QtSide.reset();
    }

    private void launch() {
        controller = Robolectric.buildActivity(KmasGirlActivity.class).setup();
        activity = controller.get();
        QtSide.received.clear();
    }

    private void startAd() {
        // Idling runs the work that the call posted and the ad's answer, which the stubs also post
        // to the main looper.
        KmasAppActivity.startAd("");
        main.idle();
    }

    /** The activity's content holds nothing but the banner. */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Sends a full press and release, but returns only the down event's result, which tells
     * whether the activity consumed the back key.
     */
    private boolean pressBack() {
        boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return consumed;
    }

    @Test
    public void launcherStartsTheActivityWhichLogsVersionGravityAndSign() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(KmasGirlActivity.class.getName(), launcher.getComponent().getClassName());
        activity = Robolectric.buildActivity(KmasGirlActivity.class, launcher).setup().get();
        assertTrue(logs("kmasGirl").contains("onCreate...(1.0:1)=1:0"));
        assertEquals(0, activity.m_currentRotation);
    }

    @Test
    public void startAdAddsABannerThatReportsItsHeight() {
        launch();
        startAd();
        assertEquals(1, content().getChildCount());
        // Height 0 is reported before the load, then adReport(0) and 50 once the ad loads. 50 is
        // the stub AdView's auto height for a screen 401 to 720 dp high.
        assertEquals(List.of("adHeightChanged(0)", "adReport(0)", "adHeightChanged(50)"), QtSide.received);
    }

    @Test
    public void bannerWithAnEmptyIdOrNoFill() {
        // An empty id adds no banner and tells the Qt side nothing.
        QtSide.settings.setProperty("id.1", "");
        launch();
        startAd();
        assertEquals(0, content().getChildCount());
        assertTrue(QtSide.received.isEmpty());

        // The activity is not relaunched; received is still empty, so the list holds only this
        // attempt, and no fill reaches Qt as adReport(1).
        QtSide.settings.setProperty("id.1", NO_FILL_ID);
        startAd();
        assertEquals(List.of("adHeightChanged(0)", "adReport(1)"), QtSide.received);
    }

    @Test
    public void bannerOfflineRequestsAgainUntilItLoads() {
        launch();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the stub fails each load after one second with
        // ERROR_CODE_NETWORK_ERROR, which the activity logs. Only the first height report reaches
        // Qt while offline; once the network is back, a repeated request loads within three
        // seconds.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startAd();
        main.idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("adHeightChanged(0)"), QtSide.received);
        assertTrue(logs("kmasGirl").contains("onAdFailedToLoad=2"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        main.idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("adHeightChanged(0)", "adReport(0)", "adHeightChanged(50)"), QtSide.received);
    }

    @Test
    public void bannerGoesToTheTopOnlyForGravityZero() {
        launch();
        startAd();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content().getChildAt(0).getLayoutParams()).gravity);

        QtSide.settings.setProperty("gravity", "0");
        launch();
        startAd();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) content().getChildAt(0).getLayoutParams()).gravity);
    }

    @Test
    public void removeAdDetachesAndDestroysTheBannerOnTheUiThread() throws InterruptedException {
        launch();
        startAd();
        // removeAd is called from another thread. The banner stays until the main looper runs what
        // removeAd posted, so the detach and destroy happen on the UI thread.
        Thread qt = new Thread(() -> KmasAppActivity.removeAd(""));
        qt.start();
        qt.join();
        assertEquals(1, content().getChildCount());
        main.idle();
        assertEquals(0, content().getChildCount());
        assertTrue(logs("Ads").contains("banner destroyed"));
    }

    @Test
    public void rotationFetchesTheBannerAgainAndOtherChangesLeaveIt() {
        launch();
        startAd();
        View banner = content().getChildAt(0);
        // The activity handles both changes itself and is never recreated. Night mode keeps the
        // same banner view, while landscape replaces it with a new one that reports 32, the stub's
        // auto height for a screen at most 400 dp high.
        RuntimeEnvironment.setQualifiers("+night");
        controller.configurationChange();
        main.idle();
        assertSame(banner, content().getChildAt(0));

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        main.idle();
        assertSame(activity, controller.get());
        assertEquals(1, content().getChildCount());
        assertNotSame(banner, content().getChildAt(0));
        assertEquals("adHeightChanged(32)", QtSide.received.get(QtSide.received.size() - 1));
    }

    @Test
    public void fetchFdShowsTheInterstitialOnceLoaded() {
        launch();
        KmasAppActivity.startFd("fetchFd");
        main.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialDoesNothingWithoutALoad() {
        QtSide.settings.setProperty("id.2", NO_FILL_ID);
        launch();
        // showFd before any load and startFd with an unknown argument show nothing. With the
        // no-fill id, fetchFd fails with an error that the activity logs, and no dialog appears.
        activity.showFd();
        KmasAppActivity.startFd("unknown");
        main.idle();
        assertNull(ShadowDialog.getLatestDialog());

        KmasAppActivity.startFd("fetchFd");
        main.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(logs("kmasGirl").contains("onAdFailedToLoad:3"));
    }

    @Test
    public void backKeyGoesToCloseFdOnlyWhileFdShowIsSet() {
        launch();
        // With fdShow set, back is consumed and the activity keeps running; with it cleared, back
        // takes the default path and finishes the activity.
        activity.fdShow = true;
        assertTrue(pressBack());
        assertFalse(activity.isFinishing());

        activity.fdShow = false;
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheQtSideAndTheBanner() {
        launch();
        startAd();
        QtSide.received.clear();
        // After the full teardown, the Ads log holds the banner's pause, resume, pause and destroy
        // in that order, so each lifecycle step reaches the banner.
        controller.pause().resume();
        assertEquals(List.of("appOnPause", "appOnResume"), QtSide.received);
        controller.pause().stop().destroy();
        assertEquals(List.of("banner paused", "banner resumed", "banner paused", "banner destroyed"), logs("Ads"));
    }

    @Test
    public void reSignLogsAndTerminateProcessKills() {
        launch();
        // ShadowProcess records the kill instead of ending the test JVM, so the logs can still be
        // checked afterwards.
        KmasAppActivity.reSign("abc");
        KmasAppActivity.terminateProcess("bye");
        assertTrue(logs("kmasGirl").containsAll(List.of("reSign...abc", "bye")));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
