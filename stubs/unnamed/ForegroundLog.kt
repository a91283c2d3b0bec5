// Stand-in for a part of WorkManager (the foreground runner's log tag; library not served).
package unnamed

object ForegroundLog {
    const val TAG = "WorkForegroundRunnable"
}
