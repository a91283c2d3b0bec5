// Stand-in for a part of WorkManager (ForegroundInfo; library not served).
package unnamed

interface ForegroundDetails
