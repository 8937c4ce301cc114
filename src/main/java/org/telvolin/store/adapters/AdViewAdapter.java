/*
 * Gives each network adapter the manager and the ration for its load, and passes the adapter's
 * outcome callbacks to the manager's listener under the slot key. initAdapter must run before any
 * on* callback, because each callback reaches the listener through the manager that initAdapter
 * stores. handle and clean do nothing in this base class.
 */
package org.telvolin.store.adapters;

import android.content.Context;

import java.util.List;

import org.telvolin.store.manager.AdViewManager;
import org.telvolin.store.util.obj.Ration;

/**
 * Base of the network adapters. The manager makes a fresh one for each load and calls
 * initAdapter, then handle(); the callbacks reach the app through the manager's listener.
 */
public abstract class AdViewAdapter {
    protected Ration ration;
    /** A show asked for before the ad loaded. */
    protected boolean isShow = false;
    private AdViewManager adViewManager;

    public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
        this.adViewManager = adViewManager;
        this.ration = ration;
    }

    public void handle() {
    }

    public void clean() {
    }

    /**
     * This class only sets the flag; nothing here shows an ad or reads isShow.
     */
    public void showInstl(Context context) {
        isShow = true;
    }

    /**
     * The context, ration and list reach the app as given, except that context and ration are
     * dropped; only key and list are passed to the listener.
     */
    protected void onAdReturned(Context context, String key, Ration ration, List list) {
        adViewManager.getListener().onAdReturned(key, list);
    }

    protected void onAdFailed(Context context, String key, Ration ration) {
        adViewManager.getListener().onAdFailed(key);
    }

    protected void onAdRecieved(Context context, String key, Ration ration) {
        adViewManager.getListener().onAdRecieved(key);
    }

    protected void onAdDisplyed(Context context, String key, Ration ration) {
        adViewManager.getListener().onAdDisplyed(key);
    }

    protected void onAdClosed(Context context, String key, Ration ration) {
        adViewManager.getListener().onAdClosed(key);
    }
}
