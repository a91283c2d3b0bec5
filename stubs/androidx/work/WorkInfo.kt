// Stand-in for a part of androidx.work (WorkManager; library not served here).
package androidx.work

import java.util.UUID

data class WorkInfo(val id: UUID, val state: State, val tags: Set<String>, val runAttemptCount: Int) {
    enum class State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, CANCELLED;

        val isFinished: Boolean get() = this == SUCCEEDED || this == FAILED || this == CANCELLED
    }
}
