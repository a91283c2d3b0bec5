// Stand-in for a part of CameraX camera-pipe (a value that arrives later; library not served).
package unnamed

interface PendingValue {
    suspend fun await(): Any?
}
