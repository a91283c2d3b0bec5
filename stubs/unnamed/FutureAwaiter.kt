// Stand-in for a part of WorkManager (awaiting a future; library not served).
package unnamed

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await

object FutureAwaiter {
    suspend fun await(future: CompletableFuture<*>): Any? = future.await()
}
