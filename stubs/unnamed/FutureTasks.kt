// Stand-in for a part of WorkManager (launching a block as a future; library not served).
package unnamed

import java.util.concurrent.CompletableFuture

object FutureTasks {
    // Runs the block on its executor; the future completes with its value or its failure.
    fun launch(task: ExecutorTask): CompletableFuture<Any?> {
        val future = CompletableFuture<Any?>()
        task.executor.execute {
            try {
                future.complete(task.block.call())
            } catch (e: Throwable) {
                future.completeExceptionally(e)
            }
        }
        return future
    }
}
