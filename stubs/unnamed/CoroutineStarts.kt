// Stand-in for a part of kotlinx-coroutines (starting a lock request on a continuation; library internals not served).
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object CoroutineStarts {
    // Asks for the lock: gives COROUTINE_SUSPENDED and resumes the continuation once it is taken,
    // or gives Unit when it was taken at once.
    fun startOrReturn(owner: Any?, lock: SharedLock, continuation: Continuation<Unit>): Any? =
        (suspend { lock.lock(owner) }).startCoroutineUninterceptedOrReturn(continuation)

    fun <T> intercept(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()
}
