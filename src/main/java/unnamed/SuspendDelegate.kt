package unnamed

/**
 * Suspend function that reads the plugin's permission state; both kinds
 * do the same.
 */
class SuspendDelegate(
    private val host: HealthConnectPlugin,
    private val kind: Int,
) {
    /**
     * Every kind, including unknown values, returns the same permission state.
     */
    suspend operator fun invoke(): Any? = when (kind) {
        0 -> host.getPermissionState()
        else -> host.getPermissionState()
    }
}
