package app.media;

import android.content.Context;
import android.util.Log;

import com.CaltaRex.funnyvideo.SnapVideo.SplashActivity;

import app.network.NetworkRequest;

import org.json.JSONObject;

/**
 * Hears the ad config request: stores the config, loads the interstitial when ads are on, and
 * schedules the move to the main screen; on a failure it moves on without a config.
 */
public class ConfigListener implements NetworkRequest.JsonObjectListener {
    public final SplashActivity splash;

    public ConfigListener(SplashActivity splash) {
        this.splash = splash;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Stored before the ads check below, because getAdsEnabled reads the config back from
        // these same preferences. apply() updates the in-memory copy at once, so that read sees
        // the new config.
        splash.getSharedPreferences(splash.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(AppSettings.CONFIG_KEY, response.toString()).apply();
        if (AppSettings.getAdsEnabled(splash).equalsIgnoreCase("true")) {
            SplashActivity.loadInterstitial(splash);
        }
        SplashActivity.scheduleStart(splash);
    }

    @Override
    public void onError(Exception error) {
        Log.d(splash.logTag, "config failed: " + error);
        SplashActivity.scheduleStart(splash);
    }
}
