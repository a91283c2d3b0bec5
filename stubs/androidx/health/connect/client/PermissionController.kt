// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client

import kotlinx.coroutines.yield

class PermissionController {
    /** What is granted now; tests may set or clear it directly. */
    @Volatile
    var granted: Set<String> = emptySet()

    /** What the user grants when asked (set by the example or a test); nothing by default. */
    @Volatile
    var userGrants: Set<String> = emptySet()

    suspend fun getGrantedPermissions(): Set<String> = granted

    /** Adds the requested permissions the user grants and returns everything granted; like the prompt, it answers later. */
    suspend fun requestPermissions(permissions: Set<String>): Set<String> {
        yield()
        return synchronized(this) {
            granted = granted + permissions.intersect(userGrants)
            granted
        }
    }
}
