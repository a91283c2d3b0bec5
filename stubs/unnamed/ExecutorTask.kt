// Stand-in for a part of WorkManager (a block bound to the executor that runs it; library not served).
package unnamed

import java.util.concurrent.Callable
import java.util.concurrent.Executor

class ExecutorTask(kind: Int, val executor: Executor, val block: Callable<Any?>)
