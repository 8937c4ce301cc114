/*
 * Holds one native ad for the app as plain fields with getters and setters, all null until set.
 * origin keeps the network's own ad object typed as Object, so a reader casts it to that network's
 * class, as AdViewManagerTest does with NativeAppInstallAd.
 */
package org.telvolin.store.natives;

import org.telvolin.store.util.obj.Ration;

/** One native ad as the app gets it: its texts, its icon's address, its ration and the network's own ad. */
public class NativeAdInfo {
    private String title;
    private String iconUrl;
    private String description;
    private Ration ration;
    private Object origin;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Ration getRation() {
        return ration;
    }

    public void setRation(Ration ration) {
        this.ration = ration;
    }

    public Object getOrigin() {
        return origin;
    }

    public void setOrigin(Object origin) {
        this.origin = origin;
    }
}
