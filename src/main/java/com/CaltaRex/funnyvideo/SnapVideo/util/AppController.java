/*
 * Sets up process-wide state when the app starts. It records itself in a static field for
 * getInstance(), copies four server strings from resources into AppConfig's static fields, and
 * builds the AdManager lazily on the first request for it.
 */
package com.CaltaRex.funnyvideo.SnapVideo.util;

import android.app.Application;

import com.CaltaRex.funnyvideo.SnapVideo.R;

import app.media.util.AppConfig;

/**
 * The application: keeps itself for getInstance(), the profile server's settings in AppConfig,
 * and the ad manager.
 */
public class AppController extends Application {
    private static AppController instance;
    private AdManager adManager;

    /**
     * Null until onCreate has run.
     */
    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.baseUrl = getString(R.string.profile_url);
        AppConfig.followUrl = getString(R.string.follow_url);
        AppConfig.unfollowUrl = getString(R.string.unfollow_url);
        AppConfig.keyword = getString(R.string.api_keyword);
    }

    /**
     * Synchronized so two callers cannot each build an AdManager; each one made starts loading an
     * interstitial at once.
     */
    public synchronized AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager(this);
        }
        return adManager;
    }
}
