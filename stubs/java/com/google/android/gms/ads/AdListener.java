/*
 * Stand-in for Google Mobile Ads (not served here): only the members this app calls. No ad ever
 * fills; every load is answered "no fill" through the AdListener on the main thread.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
