// Stand-in for a part of WorkManager (waiting on constraints; library not served).
package unnamed

import kotlinx.coroutines.flow.first

object ConstraintWaits {
    // Suspends until the constraints are unmet and gives the reason.
    suspend fun awaitUnmet(tracker: ConstraintTracker, spec: WorkSpecEntry): Int =
        tracker.track(spec).first { it != 0 }
}
