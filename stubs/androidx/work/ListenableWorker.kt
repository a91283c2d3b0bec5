// Stand-in for a part of androidx.work (WorkManager; library not served here).
package androidx.work

import android.content.Context
import kotlinx.coroutines.runBlocking
import java.util.UUID

class WorkerParameters(val id: UUID, val inputData: Data, val tags: Set<String>, val runAttemptCount: Int)

abstract class ListenableWorker(context: Context, private val workerParams: WorkerParameters) {
    val applicationContext: Context = context.applicationContext ?: context
    val id: UUID get() = workerParams.id
    val inputData: Data get() = workerParams.inputData
    val tags: Set<String> get() = workerParams.tags
    val runAttemptCount: Int get() = workerParams.runAttemptCount

    /** Does the work on the calling thread; WorkManager calls it off the main thread. */
    internal abstract fun runWork(): Result

    /**
     * There is no output data here, while the library's Result also offers success(Data) and
     * failure(Data) and compares results by that data.
     */
    class Result private constructor(private val name: String) {
        override fun toString() = name

        companion object {
            private val SUCCESS = Result("Success")
            private val FAILURE = Result("Failure")
            private val RETRY = Result("Retry")

            @JvmStatic
            fun success() = SUCCESS

            @JvmStatic
            fun failure() = FAILURE

            @JvmStatic
            fun retry() = RETRY
        }
    }
}

abstract class Worker(context: Context, workerParams: WorkerParameters) : ListenableWorker(context, workerParams) {
    abstract fun doWork(): Result

    override fun runWork() = doWork()
}

abstract class CoroutineWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    abstract suspend fun doWork(): Result

    /**
     * Blocks the calling thread until doWork returns, while the library's CoroutineWorker runs
     * doWork on a coroutine dispatcher and cancels it when the work is stopped.
     */
    override fun runWork() = runBlocking { doWork() }
}
