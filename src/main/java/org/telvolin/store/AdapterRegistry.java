/*
 * Maps adapter keys to adapter classes so the manager can build a fresh adapter for each load. The
 * constructor fills the map by handing itself to the static load of the two AdMob adapter classes,
 * and looking up a key nobody registered gives null.
 */
package org.telvolin.store;

import java.util.HashMap;
import java.util.Map;

import org.telvolin.store.adapters.AdViewAdapter;

/**
 * The registry of adapter classes, keyed "<network type>_native" or "<network type>_instl". Each
 * adapter registers itself when the registry is made, if the ad class it needs loads.
 */
public class AdapterRegistry {
    private final Map<String, Class<? extends AdViewAdapter>> adapters = new HashMap<>();

    public AdapterRegistry() {
        org.telvolin.store.natives.adapters.AdMobAdapter.load(this);
        org.telvolin.store.screen.interstitial.adapters.AdMobAdapter.load(this);
    }

    /**
     * A second register under the same key replaces the earlier class, as HashMap.put does.
     */
    public void register(String key, Class<? extends AdViewAdapter> adapter) {
        adapters.put(key, adapter);
    }

    /** The adapter class registered under key, or null. */
    public Class<? extends AdViewAdapter> get(String key) {
        return adapters.get(key);
    }
}
