package app.media.analytics;

import android.content.Context;
import android.util.Log;

/**
 * There is no analytics service: the screen's opening is written to the log.
 */
public class AnalyticsInit {
    public AnalyticsInit(Context context) {
        // Logs the simple class name of the context, e.g. "MainActivity" for that activity.
        Log.i("Analytics", "opened " + context.getClass().getSimpleName());
    }
}
