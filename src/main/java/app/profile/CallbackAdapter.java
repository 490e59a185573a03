/*
 * Holds a MediaFragment.Callback in a final field so it can be passed wherever a
 * MediaListener.Callback is expected.
 */
package app.profile;

import app.media.adapter.MediaListener;

public class CallbackAdapter implements MediaListener.Callback {
    public final MediaFragment.Callback callback;

    public CallbackAdapter(MediaFragment.Callback callback) {
        this.callback = callback;
    }

}
