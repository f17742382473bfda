/*
 * Process-wide singleton over a cached thread pool. Each submitted task runs on an idle pooled
 * thread or on a new one, with no upper bound.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks off the UI thread. */
public final class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();
    /**
     * Pooled threads that stay idle are reclaimed, and this class never shuts the pool down.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
