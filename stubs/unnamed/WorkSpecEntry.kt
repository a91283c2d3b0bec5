// Stand-in for a part of WorkManager (WorkSpec; library not served).
package unnamed

interface WorkSpecEntry {
    val workerClassName: String
}
