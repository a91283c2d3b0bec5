// Stand-in for a part of a bundled library (a rejected-task handler; library not served).
package unnamed;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorRejectionHandler implements RejectedExecutionHandler {
    // A task the pool cannot take (it is shut down) is dropped and logged.
    @Override
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        Log.w("ExecutorRejection", "Dropped a task rejected by " + executor);
    }
}
