// Stand-in for Google Mobile Ads' AdSize: a banner's width and height in dp, or FULL_WIDTH and AUTO_HEIGHT.
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
