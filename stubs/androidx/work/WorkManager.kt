// Stand-in for a part of androidx.work (WorkManager; library not served here).
package androidx.work

import android.content.Context
import android.util.Log
import androidx.work.WorkInfo.State
import java.util.UUID
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Keeps enqueued requests in memory and runs their workers on two daemon threads once their delay
 * has passed; periodic work runs again each period after a run. Constraints are not enforced.
 */
class WorkManager private constructor(private val context: Context) {
    private class Entry(var request: WorkRequest) {
        var state = State.ENQUEUED
        var runAttemptCount = 0
        var future: ScheduledFuture<*>? = null

        fun info() = WorkInfo(request.id, state, request.tags, runAttemptCount)
    }

    private val lock = Any()
    private val entries = LinkedHashMap<UUID, Entry>()
    private val uniqueWork = HashMap<String, Entry>()
    private val executor = ScheduledThreadPoolExecutor(2) { task -> Thread(task, "WorkManager").apply { isDaemon = true } }

    /**
     * This method, the other enqueue methods and the cancel methods return nothing here, while
     * WorkManager returns an Operation that can be awaited.
     */
    fun enqueue(request: WorkRequest) {
        synchronized(lock) { start(Entry(request)) }
    }

    fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy, request: OneTimeWorkRequest) {
        synchronized(lock) {
            val existing = uniqueWork[uniqueWorkName]?.takeIf { !it.state.isFinished }
            if (existing != null && existingWorkPolicy == ExistingWorkPolicy.KEEP) return
            existing?.let(::cancel)
            startUnique(uniqueWorkName, Entry(request))
        }
    }

    fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        request: PeriodicWorkRequest,
    ) {
        synchronized(lock) {
            val existing = uniqueWork[uniqueWorkName]?.takeIf { !it.state.isFinished }
            when {
                existing == null -> startUnique(uniqueWorkName, Entry(request))
                existingPeriodicWorkPolicy == ExistingPeriodicWorkPolicy.KEEP -> Unit
                existingPeriodicWorkPolicy == ExistingPeriodicWorkPolicy.UPDATE -> {
                    // The new request takes the old one's place and its next run time.
                    entries.remove(existing.request.id)
                    existing.request = request
                    entries[request.id] = existing
                }
                else -> {
                    cancel(existing)
                    startUnique(uniqueWorkName, Entry(request))
                }
            }
        }
    }

    fun cancelUniqueWork(uniqueWorkName: String) {
        synchronized(lock) { uniqueWork[uniqueWorkName]?.let(::cancel) }
    }

    fun cancelAllWorkByTag(tag: String) {
        synchronized(lock) { entries.values.filter { tag in it.request.tags }.forEach(::cancel) }
    }

    // WorkManager answers the next three with futures or LiveData; the stand-in answers plain values.
    fun getWorkInfoById(id: UUID): WorkInfo? = synchronized(lock) { entries[id]?.info() }

    fun getWorkInfosByTag(tag: String): List<WorkInfo> =
        synchronized(lock) { entries.values.filter { tag in it.request.tags }.map { it.info() } }

    fun getWorkInfosForUniqueWork(uniqueWorkName: String): List<WorkInfo> =
        synchronized(lock) { listOfNotNull(uniqueWork[uniqueWorkName]?.info()) }

    /** Stand-in only: the request enqueued under this id, to read its workSpec. */
    fun getWorkRequest(id: UUID): WorkRequest? = synchronized(lock) { entries[id]?.request }

    private fun startUnique(name: String, entry: Entry) {
        uniqueWork[name] = entry
        start(entry)
    }

    private fun start(entry: Entry) {
        entries[entry.request.id] = entry
        schedule(entry, entry.request.workSpec.initialDelay)
    }

    private fun schedule(entry: Entry, delayMillis: Long) {
        entry.state = State.ENQUEUED
        entry.future = executor.schedule({ run(entry) }, delayMillis, TimeUnit.MILLISECONDS)
    }

    private fun run(entry: Entry) {
        val request: WorkRequest
        val attempt: Int
        synchronized(lock) {
            // Cancelled or replaced work never runs.
            if (entry.state != State.ENQUEUED) return
            entry.state = State.RUNNING
            request = entry.request
            attempt = entry.runAttemptCount
        }
        val spec = request.workSpec
        val result = try {
            val worker = Class.forName(spec.workerClassName)
                .getConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(context, WorkerParameters(request.id, spec.input, request.tags, attempt)) as ListenableWorker
            worker.runWork()
        } catch (e: Throwable) {
            Log.e(TAG, "Worker ${spec.workerClassName} failed", e)
            ListenableWorker.Result.failure()
        }
        synchronized(lock) {
            // Cancelled while it ran.
            if (entry.state != State.RUNNING) return
            val interval = entry.request.workSpec.intervalDuration
            when {
                result == ListenableWorker.Result.retry() -> {
                    entry.runAttemptCount++
                    schedule(entry, backoffDelay(entry))
                }
                interval > 0 -> {
                    entry.runAttemptCount = 0
                    // The next run is a plain delay of one interval from the end of this run, and
                    // flexDuration is never read, while WorkManager runs periodic work once per
                    // interval, inside the flex window at the end of that interval.
                    schedule(entry, interval)
                }
                else -> entry.state = if (result == ListenableWorker.Result.success()) State.SUCCEEDED else State.FAILED
            }
        }
    }

    private fun backoffDelay(entry: Entry): Long {
        val spec = entry.request.workSpec
        val attempts = entry.runAttemptCount
        val delay = when (spec.backoffPolicy) {
            BackoffPolicy.LINEAR -> spec.backoffDelayDuration * attempts
            BackoffPolicy.EXPONENTIAL -> spec.backoffDelayDuration shl minOf(attempts - 1, 20)
        }
        // WorkManager caps the backoff at 5 hours.
        return minOf(delay, TimeUnit.HOURS.toMillis(5))
    }

    private fun cancel(entry: Entry) {
        if (entry.state.isFinished) return
        entry.future?.cancel(false)
        entry.state = State.CANCELLED
    }

    private fun shutdown() {
        synchronized(lock) {
            entries.values.forEach(::cancel)
            entries.clear()
            uniqueWork.clear()
        }
        executor.shutdownNow()
    }

    companion object {
        private const val TAG = "WorkManager"
        private var instance: WorkManager? = null

        /** One instance per application; a new application (a new Robolectric test) gets a new one. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): WorkManager {
            val app = context.applicationContext ?: context
            instance?.let { if (it.context === app) return it }
            reset()
            return WorkManager(app).also { instance = it }
        }

        /** Stand-in only: cancels all work and forgets it (tests call it between runs). */
        @JvmStatic
        @Synchronized
        fun reset() {
            instance?.shutdown()
            instance = null
        }
    }
}
