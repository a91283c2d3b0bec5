// Stand-in for a part of CameraX camera-pipe (a pending value backed by a Deferred; library not served).
package unnamed

import kotlinx.coroutines.Deferred

class PendingValueImpl(private val deferred: Deferred<Any?>) : PendingValue {
    suspend fun awaitValue(): Any? = deferred.await()

    override suspend fun await(): Any? = awaitValue()
}
