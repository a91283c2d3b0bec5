package unnamed

import android.app.Activity
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.launch

/**
 * Asks for the requested Health Connect permissions that are not granted yet and answers
 * {granted: [...]}; with nothing missing it answers at once.
 */
class PermissionRequestTask(
    private val host: HealthConnectPlugin,
    private val result: MethodChannel.Result,
    private val granted: Set<*>,
    private val activity: Activity,
    private val requested: Set<String>,
) : Runnable {
    override fun run() {
        if (granted.containsAll(requested)) {
            result.success(mapOf("granted" to granted.toList()))
            return
        }
        host.scope.launch {
            val now = host.repository.requestPermissions(activity, requested)
            result.success(mapOf("granted" to now.toList()))
        }
    }
}
