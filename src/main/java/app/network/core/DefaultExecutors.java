/*
 * Holds a two-thread network pool and a single-thread executor that runs tasks one at a time.
 */
package app.network.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultExecutors {
    public final ExecutorService networkExecutor = Executors.newFixedThreadPool(2);
    public final ExecutorService immediateExecutor = Executors.newSingleThreadExecutor();
}
