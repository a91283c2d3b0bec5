package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Reads the permission state and the granted permissions, adds a `blocked`
 * flag and posts the resulting map to [callback] on the main thread.
 */
class BlockedStateReporter(
    private val host: HealthConnectPlugin,
    private val elapsedMillis: Long,
    private val expectedSet: Set<String>,
    private val callback: io.flutter.plugin.common.MethodChannel.Result,
) {
    suspend fun report(scope: CoroutineScope) {
        // If the state read throws, a fallback map marks the state unavailable and already asked,
        // so a reply with a blocked flag is always posted.
        val permissionState = runCatching {
            // Copying into a mutable LinkedHashMap lets the blocked entry be added and keeps the
            // source order.
            LinkedHashMap<String, Any?>(host.getPermissionState() as Map<String, Any?>)
        }.getOrDefault(
            linkedMapOf<String, Any?>("state" to "unavailable", "asked" to true)
        )

        val granted = runCatching {
            // A failed read counts as no grants, which matches expectedSet only when that set is
            // empty.
            host.repository.client.permissionController.getGrantedPermissions() as Set<*>
        }.getOrDefault(emptySet<Any?>())

        // Counts as blocked when the grants equal expectedSet and elapsedMillis is below 900.
        val blocked = elapsedMillis < 900L &&
            granted == expectedSet

        permissionState["blocked"] = blocked

        host.mainHandler.post(MainThreadReply(24, callback, permissionState))
    }
}
