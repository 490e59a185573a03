/*
 * Lazily creates one shared instance holding the set of in-flight requests and an atomic counter
 * that starts at zero.
 */
package app.network.queue;

import app.network.NetworkRequest;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    private static RequestQueue instance;
    /**
     * Wrapped as synchronized so it can be changed from several threads; RequestRunnable removes
     * entries on the main thread.
     */
    public final Set<NetworkRequest> currentRequests = Collections.synchronizedSet(new HashSet<NetworkRequest>());
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }
}
