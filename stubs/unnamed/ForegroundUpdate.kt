// Stand-in for a part of WorkManager (the foreground update block; library not served).
package unnamed

import android.content.Context
import java.util.UUID
import java.util.concurrent.Callable

class ForegroundUpdate(
    private val updater: ForegroundNotifier,
    private val id: UUID,
    private val info: ForegroundDetails,
    private val context: Context,
) : Callable<Any?> {
    override fun call(): Any? = updater.setForeground(context, id, info)
}
