package app.media.util;

import android.content.Context;
import android.graphics.Bitmap;

import app.media.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's one static holder of shared values: the screens' markers, the saved-media folder, the
 * preview handed to the zoom screen, the list settings, and the profile server's URLs and state.
 */
public class AppConfig {
    /**
     * All static and mutable. Every screen shares these values, and nothing here resets them.
     */
    public static String mainScreenValue = "main";
    public static String singleMediaValue = "single";
    public static String storagePath;
    public static Bitmap previewBitmap;
    public static boolean showNativeAds;
    public static JSONArray inhouseAds = new JSONArray();
    public static String baseUrl;
    public static String keyword;
    public static String followUrl;
    public static String unfollowUrl;
    public static int currentPage;
    public static List<String> followedPaths = new ArrayList<>();

    /**
     * Loads the list settings from the stored config.
     */
    public static void init(Context context) {
        // With no stored config the default "true" applies, so native ads are on.
        showNativeAds = AppSettings.getAdsEnabled(context).equalsIgnoreCase("true");
        try {
            // A missing key gives "[]". Text that is not a JSON array also ends as an empty array.
            inhouseAds = new JSONArray(AppSettings.get(context, "inhouse_ads", "[]"));
        } catch (JSONException e) {
            inhouseAds = new JSONArray();
        }
    }
}
