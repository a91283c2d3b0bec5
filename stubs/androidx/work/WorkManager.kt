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
        val dependents = ArrayList<Entry>()

        fun info() = WorkInfo(request.id, state, request.tags, runAttemptCount)
    }

    private val lock = Any()
    private val entries = LinkedHashMap<UUID, Entry>()
    private val uniqueChains = HashMap<String, MutableList<Entry>>()
    private val executor = ScheduledThreadPoolExecutor(2) { task -> Thread(task, "WorkManager").apply { isDaemon = true } }

    fun enqueue(request: WorkRequest) {
        synchronized(lock) { start(Entry(request)) }
    }

    fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy, request: OneTimeWorkRequest) {
        synchronized(lock) {
            val entry = Entry(request)
            val chain = uniqueChains[uniqueWorkName]
            val last = chain?.lastOrNull()
            if (chain == null || last == null) return startChain(uniqueWorkName, entry)
            val lastState = last.state
            when (existingWorkPolicy) {
                ExistingWorkPolicy.KEEP -> if (lastState.isFinished) startChain(uniqueWorkName, entry)
                ExistingWorkPolicy.REPLACE -> {
                    chain.forEach(::cancel)
                    startChain(uniqueWorkName, entry)
                }
                ExistingWorkPolicy.APPEND, ExistingWorkPolicy.APPEND_OR_REPLACE -> when {
                    lastState == State.SUCCEEDED -> {
                        chain.add(entry)
                        start(entry)
                    }
                    lastState.isFinished && existingWorkPolicy == ExistingWorkPolicy.APPEND_OR_REPLACE ->
                        startChain(uniqueWorkName, entry)
                    else -> {
                        // Waits for the chain's last request; a failed or cancelled one takes it along.
                        chain.add(entry)
                        entries[request.id] = entry
                        entry.state = if (lastState.isFinished) lastState else State.BLOCKED
                        if (!lastState.isFinished) last.dependents.add(entry)
                    }
                }
            }
        }
    }

    fun enqueueUniquePeriodicWork(
        uniqueWorkName: String,
        existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy,
        request: PeriodicWorkRequest,
    ) {
        synchronized(lock) {
            val existing = uniqueChains[uniqueWorkName]?.lastOrNull()?.takeIf { !it.state.isFinished }
            when {
                existing == null -> startChain(uniqueWorkName, Entry(request))
                existingPeriodicWorkPolicy == ExistingPeriodicWorkPolicy.KEEP -> Unit
                existingPeriodicWorkPolicy == ExistingPeriodicWorkPolicy.UPDATE -> {
                    // The new request takes the old one's place and its next run time.
                    entries.remove(existing.request.id)
                    existing.request = request
                    entries[request.id] = existing
                }
                else -> {
                    cancel(existing)
                    startChain(uniqueWorkName, Entry(request))
                }
            }
        }
    }

    fun cancelUniqueWork(uniqueWorkName: String) {
        synchronized(lock) { uniqueChains[uniqueWorkName]?.forEach(::cancel) }
    }

    fun cancelAllWorkByTag(tag: String) {
        synchronized(lock) { entries.values.filter { tag in it.request.tags }.forEach(::cancel) }
    }

    // WorkManager answers the next three with futures or LiveData; the stand-in answers plain values.
    fun getWorkInfoById(id: UUID): WorkInfo? = synchronized(lock) { entries[id]?.info() }

    fun getWorkInfosByTag(tag: String): List<WorkInfo> =
        synchronized(lock) { entries.values.filter { tag in it.request.tags }.map { it.info() } }

    fun getWorkInfosForUniqueWork(uniqueWorkName: String): List<WorkInfo> =
        synchronized(lock) { uniqueChains[uniqueWorkName].orEmpty().map { it.info() } }

    /** Stand-in only: the request enqueued under this id, to read its workSpec. */
    fun getWorkRequest(id: UUID): WorkRequest? = synchronized(lock) { entries[id]?.request }

    private fun startChain(name: String, entry: Entry) {
        uniqueChains[name] = mutableListOf(entry)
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
                    schedule(entry, interval)
                }
                else -> settle(entry, if (result == ListenableWorker.Result.success()) State.SUCCEEDED else State.FAILED)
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

    /** Finishes [entry]; requests appended after it run when it succeeded, else share its end. */
    private fun settle(entry: Entry, state: State) {
        entry.state = state
        for (next in entry.dependents) {
            if (next.state != State.BLOCKED) continue
            if (state == State.SUCCEEDED) schedule(next, next.request.workSpec.initialDelay) else settle(next, state)
        }
    }

    private fun cancel(entry: Entry) {
        if (entry.state.isFinished) return
        entry.future?.cancel(false)
        settle(entry, State.CANCELLED)
    }

    private fun shutdown() {
        synchronized(lock) {
            entries.values.forEach(::cancel)
            entries.clear()
            uniqueChains.clear()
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
