// Stand-in for a part of WorkManager (SettableFuture; library not served).
package unnamed

import java.util.concurrent.CompletableFuture

open class WorkFuture : CompletableFuture<Any?>()
