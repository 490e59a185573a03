/*
 * Turns a MediaFragment into a Callbacks.Action whose run() just starts that fragment's
 * loadPosts().
 */
package app.profile;

import app.callback.Callbacks;

public class LoadPostsAction implements Callbacks.Action {
    public final MediaFragment owner;

    public LoadPostsAction(MediaFragment owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.loadPosts();
    }
}
