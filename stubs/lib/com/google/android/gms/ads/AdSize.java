/*
 * Stand-in for the Google Mobile Ads (AdMob) API, which the registry does not serve in a
 * usable version. Only the members the app calls. Ads never load here: every load answers
 * "no ad" (LoadAdError code 3, no fill) through onAdFailedToLoad, on the main thread.
 */
package com.google.android.gms.ads;

/** A banner size in dp. */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
