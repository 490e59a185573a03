/*
 * Lets a caller start screens without holding an activity: each intent passed to launch is started
 * from the stored activity.
 */
package app.profile;

import android.app.Activity;
import android.content.Intent;

import app.media.adapter.SavedMediaAdapter;

public class IntentHandler implements SavedMediaAdapter.IntentLauncher {
    public final Activity activity;

    public IntentHandler(Activity activity) {
        this.activity = activity;
    }

    public void launch(Intent intent) {
        activity.startActivity(intent);
    }
}
