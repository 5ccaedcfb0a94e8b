/*
 * Stand-in for the Google Mobile Ads (AdMob) API, which the registry does not serve in a
 * usable version. Only the members the app calls. Ads never load here: every load answers
 * "no ad" (LoadAdError code 3, no fill) through onAdFailedToLoad, on the main thread.
 */
package com.google.android.gms.ads;

/** Receives the result of a full-screen ad load. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
