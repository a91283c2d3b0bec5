// Stand-in for a part of WorkManager (its constraint tracking; library not served).
package unnamed

import kotlinx.coroutines.flow.Flow

interface ConstraintTracker {
    // Emits 0 while the work's constraints are met, else the reason they are not.
    fun track(spec: WorkSpecEntry): Flow<Int>
}
