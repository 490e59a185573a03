/*
 * Reads ad settings out of one JSON string kept in the app's private preferences under CONFIG_KEY;
 * each getter names a key and the string to return when that key, or the whole config, is absent.
 */
package app.media;

import android.content.Context;

import org.json.JSONObject;

/**
 * The ad settings from the config that the splash fetched and ConfigListener stored, each with a
 * default while nothing is stored.
 */
public class AppSettings {
    public static final String CONFIG_KEY = "ad_config";

    /**
     * Every call re-reads and re-parses the stored string, so a newly stored config is seen at
     * once; a missing config, unparsable JSON or an absent key each give defaultValue, e.g. with
     * nothing stored getAdsEnabled returns "true".
     */
    public static String get(Context context, String key, String defaultValue) {
        String stored = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(CONFIG_KEY, null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            return new JSONObject(stored).optString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getAdsEnabled(Context context) {
        return get(context, "ads_enabled", "true");
    }

    public static String getExitAdType(Context context) {
        return get(context, "exit_ad_type", "1");
    }

    public static String getInterstitialAdUnitId(Context context) {
        return get(context, "interstitial_ad_unit_id", "");
    }

    public static String getAdsRemoved(Context context) {
        return get(context, "ads_removed", "0");
    }

    public static String getNativePlacementId(Context context) {
        return get(context, "native_placement_id", "");
    }

    public static String getNativeAdsFlag(Context context) {
        return get(context, "native_ads", "true");
    }
}
