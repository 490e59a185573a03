package app.media.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

/**
 * The ad in the second exit dialog: a banner, loaded and shown as ExitAdLoader does.
 */
public class FallbackAdLoader extends ExitAdLoader {
    public FallbackAdLoader(Activity activity, FrameLayout placeholder, FallbackAdCallback callback) {
        // Same flow as ExitAdLoader with a banner size. A FallbackAdCallback is an ExitAdCallback,
        // so super accepts it.
        super(activity, placeholder, callback, AdSize.BANNER);
    }

    public interface FallbackAdCallback extends ExitAdCallback {
    }
}
