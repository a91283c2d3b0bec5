// Stand-in for a part of a bundled library (an owner of a coroutine lock; library not served).
package unnamed

interface LockHolder {
    val lock: Any
}
