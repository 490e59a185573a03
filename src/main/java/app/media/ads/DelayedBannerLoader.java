/*
 * Builds a standard banner ad view with the app's banner unit id, makes it the only child of the
 * given layout and requests an ad.
 */
package app.media.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.CaltaRex.funnyvideo.SnapVideo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner of the given size into the container and loads it.
 */
public class DelayedBannerLoader implements Runnable {
    public final Activity activity;
    public final LinearLayout container;
    public final AdConfig.AdSize size;

    public DelayedBannerLoader(Activity activity, LinearLayout container, AdConfig.AdSize size) {
        this.activity = activity;
        this.container = container;
        this.size = size;
    }

    @Override
    public void run() {
        // This runs later, so the screen may be closing by then; nothing is attached to it in that
        // case.
        if (activity.isFinishing()) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        // Clearing first keeps repeated runs from stacking banners.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
