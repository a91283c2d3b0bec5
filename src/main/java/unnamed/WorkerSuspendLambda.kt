package unnamed

import androidx.work.CoroutineWorker

class WorkerSuspendLambda(private val worker: CoroutineWorker, private val caseIndex: Int) {
    suspend fun invokeSuspend(): Any? {
            // Case 0 always throws; any other index runs the worker's doWork.
            return when (caseIndex) {
                0 -> throw IllegalStateException("Not implemented")
                else -> {
                    worker.doWork()
                }
            }
    }
}
