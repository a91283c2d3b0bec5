// Stand-in for a part of WorkManager (ForegroundUpdater; library not served).
package unnamed

import android.content.Context
import java.util.UUID
import java.util.concurrent.Executor

interface ForegroundNotifier {
    val taskExecutor: TaskExecutor

    fun setForeground(context: Context, id: UUID, info: ForegroundDetails): Any?

    interface TaskExecutor {
        val serialExecutor: Executor
    }
}
