package app.media;

import com.CaltaRex.funnyvideo.SnapVideo.SplashActivity;
import com.google.android.gms.ads.AdListener;

/**
 * The splash's interstitial: once it closes the main screen starts. A failed or missing
 * interstitial is left to SplashTimeout.
 */
public class InterstitialListener extends AdListener {
    public final SplashActivity splash;

    public InterstitialListener(SplashActivity splash) {
        this.splash = splash;
    }

    @Override
    public void onAdClosed() {
        SplashActivity.startMainActivity(splash);
    }
}
