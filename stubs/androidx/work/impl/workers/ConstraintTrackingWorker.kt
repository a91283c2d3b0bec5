// Stand-in for a part of WorkManager (ConstraintTrackingWorker; library not served).
package androidx.work.impl.workers

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import unnamed.ConstraintTracker
import unnamed.ConstraintWaits
import unnamed.WorkSpecEntry
import unnamed.WorkerFutures
import unnamed.WorkerHandle

class ConstraintTrackingWorker {
    companion object {
        // Runs the delegate while the constraints hold: gives its result, or the reason the
        // constraints became unmet (the delegate is then stopped).
        @JvmStatic
        suspend fun runWorker(
            worker: ConstraintTrackingWorker,
            delegate: WorkerHandle,
            tracker: ConstraintTracker,
            spec: WorkSpecEntry,
        ): Any? = coroutineScope {
            val run = async { WorkerFutures.awaitFor(delegate.startWork(), delegate) }
            val unmet = async { ConstraintWaits.awaitUnmet(tracker, spec) }
            select<Any?> {
                run.onAwait { unmet.cancel(); it }
                unmet.onAwait { run.cancel(); it }
            }
        }
    }
}
