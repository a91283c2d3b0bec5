// Stand-in for a part of WorkManager (ListenableWorker as its runners see it; library not served).
package unnamed

import java.util.UUID
import java.util.concurrent.CompletableFuture

interface WorkerHandle {
    val params: Params

    fun startWork(): CompletableFuture<*>

    fun foregroundInfoAsync(): CompletableFuture<*>

    fun stop()

    class Params(val id: UUID)
}
