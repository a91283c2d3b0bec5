/*
 * Logs a failed unfinished-work check, then waits 30 seconds per retry, capped at MAX_DELAY_MS,
 * before returning true.
 */
package unnamed

internal class UnfinishedWorkCheck {
    suspend operator fun invoke(cause: Throwable, retry: Long): Boolean {
        WorkLogger.get().error(UnfinishedWorkConfig.TAG, "Cannot check for unfinished work", cause)
        // For example, retry 3 gives 90000 ms before the cap applies.
        val delay = 30000L * retry
        val duration = minOf(delay, UnfinishedWorkConfig.MAX_DELAY_MS)
        Timing.delay(duration)
        return true
    }
}
