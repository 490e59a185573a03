package com.CaltaRex.funnyvideo.SnapVideo.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.media.AppSettings;

/**
 * Keeps an interstitial loaded for the app's screens.
 */
public class AdManager {
    /**
     * Public so callers can check isLoaded() or show it themselves; loading starts in the
     * constructor, so the first checks may find nothing loaded yet.
     */
    public final InterstitialAd interstitialAd;

    public AdManager(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AppSettings.getInterstitialAdUnitId(context));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial and runs the listener when it closes, or runs the listener at
     * once when none has loaded.
     */
    public void showInterstitial(Activity activity, final Runnable listener) {
        if (!interstitialAd.isLoaded()) {
            listener.run();
            return;
        }
        // The listener is attached only when an ad is about to show, so each close runs the
        // Runnable of the latest call.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.run();
                // Loads the next ad after each close, so a later showInterstitial can find one
                // ready.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.show();
    }
}
