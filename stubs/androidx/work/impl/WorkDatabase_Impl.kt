// Stand-in for a part of WorkManager (its Room database; library not served).
package androidx.work.impl

import kotlinx.coroutines.flow.MutableSharedFlow

class WorkDatabase_Impl {
    // Each emission names the tables that changed.
    val changedTables = MutableSharedFlow<Set<String>>(extraBufferCapacity = 64)
}
