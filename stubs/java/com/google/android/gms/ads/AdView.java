/*
 * Stand-in for Google Mobile Ads (not served here): only the members this app calls. No ad ever
 * fills; every load is answered "no fill" through the AdListener on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Always no fill, unlike the real AdView.
        AdRequest.answerNoFill(() -> adListener);
    }

    public void destroy() {
    }
}
