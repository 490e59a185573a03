package app.media.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.CaltaRex.funnyvideo.SnapVideo.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The ad in the first exit dialog: a medium rectangle loaded when the dialog opens, shown in the
 * placeholder once it has loaded; the callback hears when a shown ad closes.
 */
public class ExitAdLoader {
    public final FrameLayout placeholder;
    public final ExitAdCallback callback;
    public final AdView adView;
    /**
     * Set once the ad loads and never cleared. show() does nothing until it is true.
     */
    public boolean loaded = false;

    public ExitAdLoader(Activity activity, FrameLayout placeholder, ExitAdCallback callback) {
        // Loading starts in the constructor, so the ad has time to load before show() is called.
        this(activity, placeholder, callback, AdSize.MEDIUM_RECTANGLE);
    }

    public ExitAdLoader(Activity activity, FrameLayout placeholder, ExitAdCallback callback, AdSize size) {
        this.placeholder = placeholder;
        this.callback = callback;
        adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        // The listener reads the callback field, which is already assigned above.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
            }

            @Override
            public void onAdClosed() {
                ExitAdLoader.this.callback.onAdClosed();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Puts the ad into the placeholder once it has loaded. */
    public void show() {
        // A call before the load finishes does nothing, and loading does not call show() later.
        // The getParent check makes further calls do nothing once the ad sits in a parent.
        if (loaded && adView.getParent() == null) {
            placeholder.removeAllViews();
            placeholder.addView(adView);
        }
    }

    /**
     * Empties the placeholder, which also drops any other view in it, then destroys the ad view.
     */
    public void release() {
        placeholder.removeAllViews();
        adView.destroy();
    }

    /**
     * Hears only the close of a shown ad. Load failures are not passed on.
     */
    public interface ExitAdCallback {
        void onAdClosed();
    }
}
