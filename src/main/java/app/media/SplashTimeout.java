package app.media;

import com.CaltaRex.funnyvideo.SnapVideo.SplashActivity;

/**
 * Ends the splash: shows the interstitial if one has loaded (its close goes on), else starts the
 * main screen.
 */
public class SplashTimeout implements Runnable {
    public final SplashActivity splash;

    public SplashTimeout(SplashActivity splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        // A splash that is already finishing neither shows an ad nor starts the main screen.
        if (splash.isFinishing()) {
            return;
        }
        // Covers an interstitial that was never set up, e.g. with ads off, or one that has not
        // loaded yet. After show(), InterstitialListener moves on when the ad closes.
        if (splash.interstitialAd != null && splash.interstitialAd.isLoaded()) {
            splash.interstitialAd.show();
        } else {
            SplashActivity.startMainActivity(splash);
        }
    }
}
