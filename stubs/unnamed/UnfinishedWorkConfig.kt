// Stand-in for a part of WorkManager (the unfinished-work check's settings; library not served).
package unnamed

object UnfinishedWorkConfig {
    const val TAG = "UnfinishedWorkListener"
    const val MAX_DELAY_MS = 60L * 60L * 1000L
}
