package app.callback;

/**
 * Only a holder for Action, a Runnable that a view's post() can take.
 */
public class Callbacks {
    /**
     * A piece of work that can be posted to a view or handler.
     */
    public interface Action extends Runnable {
    }
}
