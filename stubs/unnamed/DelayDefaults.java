// Stand-in for a part of kotlinx-coroutines (DefaultDelay; library internals not served).
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayDefaults {
    public static final DelayDefaults INSTANCE = new DelayDefaults();

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DelayDefaults");
        thread.setDaemon(true);
        return thread;
    });

    // Runs the block once the time has passed; disposing the handle before then cancels it.
    public Disposable invokeOnTimeout(long timeMill, TimeoutTask block, TaskContext ctx) {
        ScheduledFuture<?> future = timer.schedule(block::run, Math.max(0L, timeMill), TimeUnit.MILLISECONDS);
        return () -> future.cancel(false);
    }
}
