package app.media;

import com.CaltaRex.funnyvideo.SnapVideo.MainActivity;

/**
 * Runs after the exit interstitial (or at once without one) and opens the exit dialog.
 */
public class ExitDialogListener implements Runnable {
    public final MainActivity activity;

    public ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.runBackPress(activity);
    }
}
