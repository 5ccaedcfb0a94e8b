/*
 * Stand-in for the Google Mobile Ads (AdMob) API, which the registry does not serve in a
 * usable version. Only the members the app calls. Ads never load here: every load answers
 * "no ad" (LoadAdError code 3, no fill) through onAdFailedToLoad, on the main thread.
 */
package com.google.ads.mediation.admob;

/** The AdMob network adapter; its class is the key of the AdMob network extras of a request. */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
