// Stand-in for a part of kotlinx-coroutines (unlocking a mutex; library internals not served).
package unnamed

object LockRelease {
    fun release(lock: SharedLock) = lock.unlock()
}
