/*
 * Lazily creates one shared instance holding the executors; synchronized, so concurrent first
 * calls make only one.
 */
package app.network.core;

public class NetworkCore {
    private static NetworkCore instance;
    public final DefaultExecutors executorSupplier = new DefaultExecutors();

    public static synchronized NetworkCore getInstance() {
        if (instance == null) {
            instance = new NetworkCore();
        }
        return instance;
    }
}
