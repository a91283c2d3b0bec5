// Stand-in for a part of WorkManager (its delay helper; library not served).
package unnamed

object Timing {
    suspend fun delay(millis: Long) = kotlinx.coroutines.delay(millis)
}
