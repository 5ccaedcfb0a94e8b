/*
 * Stand-in for the Google Mobile Ads (AdMob) API, which the registry does not serve in a
 * usable version. Only the members the app calls. Ads never load here: every load answers
 * "no ad" (LoadAdError code 3, no fill) through onAdFailedToLoad, on the main thread.
 */
package com.google.android.gms.ads;

/** An ad error: code, message and domain. */
public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "AdError " + code + " (" + domain + "): " + message;
    }
}
