// Stand-in for a part of WorkManager (awaiting a worker's future; library not served).
package unnamed

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.future.await

object WorkerFutures {
    // Cancelling the wait cancels the future and stops the worker.
    suspend fun awaitFor(future: CompletableFuture<*>, worker: WorkerHandle): Any? =
        try {
            future.await()
        } catch (e: CancellationException) {
            worker.stop()
            throw e
        }
}
