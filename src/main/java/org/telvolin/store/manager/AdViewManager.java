/*
 * Turns a ration into an adapter key made of its network type plus _native or _instl, such as
 * "28_native" for type 28. It builds a new instance of the adapter class registered under that
 * key, starts its load, and keeps the adapter under the ration's slot key for a later showInstl.
 * Every adapter gets this manager, whose listener receives the adapter's callbacks. The slot's
 * Context goes into a static map that all managers share, so a later request for the same slot key
 * from any manager replaces it.
 */
package org.telvolin.store.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telvolin.store.AdapterRegistry;
import org.telvolin.store.adapters.AdViewAdapter;
import org.telvolin.store.util.AdViewUtil;
import org.telvolin.store.util.obj.Ration;

/**
 * Runs rations through the adapters of the registry and hands their callbacks to the app's
 * listener. The Context that the app gives for a slot key is kept there for the adapters.
 */
public class AdViewManager {
    /** What the app hears of its slots. */
    public interface AdViewListener {
        default void onAdReturned(String key, List list) {}
        default void onAdFailed(String key) {}
        default void onAdRecieved(String key) {}
        default void onAdDisplyed(String key) {}
        default void onAdClosed(String key) {}
    }

    /**
     * Static, so getAdRationContext works without a manager instance; it keeps each slot's latest
     * context and never removes an entry.
     */
    private static final Map<String, Context> contexts = new HashMap<>();

    private final AdapterRegistry registry = new AdapterRegistry();
    private final Map<String, AdViewAdapter> adapters = new HashMap<>();
    private final AdViewListener listener;

    public AdViewManager(AdViewListener listener) {
        this.listener = listener;
    }

    public static Context getAdRationContext(String key) {
        return contexts.get(key);
    }

    public AdViewListener getListener() {
        return listener;
    }

    public void requestNative(Context context, Ration ration) {
        request(context, ration, ration.type + "_native");
    }

    public void requestInstl(Context context, Ration ration) {
        request(context, ration, ration.type + "_instl");
    }

    /** Shows the slot's interstitial now if it has loaded, else as soon as it loads. */
    public void showInstl(Context context, String key) {
        // A request must already have stored an adapter for key; otherwise get gives null and this
        // call throws.
        adapters.get(key).showInstl(context);
    }

    /** Each load gets a fresh adapter, since the adapters hold per-load state. */
    private void request(Context context, Ration ration, String adapterKey) {
        contexts.put(ration.slotKey, context);
        Class<? extends AdViewAdapter> adapterClass = registry.get(adapterKey);
        // An unknown network type, such as 99, fails the slot at once on the caller's thread,
        // before any adapter is built.
        if (adapterClass == null) {
            AdViewUtil.logInfo("No adapter registered as " + adapterKey);
            listener.onAdFailed(ration.slotKey);
            return;
        }
        AdViewAdapter adapter;
        try {
            // The adapter class needs an accessible no-argument constructor; a reflection failure
            // is rethrown unchecked.
            adapter = adapterClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The adapter is stored before handle runs, so a showInstl called right after the request
        // finds it even before its ad has loaded.
        adapters.put(ration.slotKey, adapter);
        adapter.initAdapter(context, this, ration);
        adapter.handle();
    }
}
