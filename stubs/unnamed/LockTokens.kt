// Stand-in for a part of kotlinx-coroutines (lock owner tokens; library internals not served).
package unnamed

object LockTokens {
    // No owner: any number of callers may queue for the lock.
    val DEFAULT: Any? = null
}
