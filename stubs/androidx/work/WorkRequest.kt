// Stand-in for a part of androidx.work (WorkManager; library not served here).
package androidx.work

import java.util.UUID
import java.util.concurrent.TimeUnit

/** What a request asks for; durations in milliseconds, intervalDuration 0 for one-time work. */
class WorkSpec(
    @JvmField val workerClassName: String,
    @JvmField val input: Data,
    @JvmField val initialDelay: Long,
    @JvmField val intervalDuration: Long,
    @JvmField val flexDuration: Long,
    @JvmField val constraints: Constraints,
    @JvmField val backoffPolicy: BackoffPolicy,
    @JvmField val backoffDelayDuration: Long,
)

abstract class WorkRequest internal constructor(val id: UUID, val workSpec: WorkSpec, val tags: Set<String>) {
    abstract class Builder<B : Builder<B, W>, W : WorkRequest> internal constructor(
        workerClass: Class<out ListenableWorker>,
    ) {
        private val workerClassName = workerClass.name
        /**
         * Starts empty here, while WorkManager's builder first adds the worker's class name as a
         * tag, so getWorkInfosByTag with that name finds nothing here.
         */
        private val tags = LinkedHashSet<String>()
        private var input = Data.EMPTY
        private var initialDelay = 0L
        private var constraints = Constraints.NONE
        private var backoffPolicy = BackoffPolicy.EXPONENTIAL
        private var backoffDelay = TimeUnit.SECONDS.toMillis(30)

        fun setInitialDelay(duration: Long, timeUnit: TimeUnit): B = self { initialDelay = timeUnit.toMillis(duration) }

        fun addTag(tag: String): B = self { tags.add(tag) }

        fun setInputData(inputData: Data): B = self { input = inputData }

        fun setConstraints(constraints: Constraints): B = self { this.constraints = constraints }

        /**
         * The delay is stored as given, while WorkManager clamps the backoff delay to between 10
         * seconds and 5 hours.
         */
        fun setBackoffCriteria(backoffPolicy: BackoffPolicy, backoffDelay: Long, timeUnit: TimeUnit): B = self {
            this.backoffPolicy = backoffPolicy
            this.backoffDelay = timeUnit.toMillis(backoffDelay)
        }

        abstract fun build(): W

        internal fun spec(interval: Long, flex: Long) =
            WorkSpec(workerClassName, input, initialDelay, interval, flex, constraints, backoffPolicy, backoffDelay)

        internal fun tags(): Set<String> = LinkedHashSet(tags)

        @Suppress("UNCHECKED_CAST")
        private inline fun self(change: () -> Unit): B {
            change()
            return this as B
        }
    }
}

class OneTimeWorkRequest private constructor(spec: WorkSpec, tags: Set<String>) :
    WorkRequest(UUID.randomUUID(), spec, tags) {
    class Builder(workerClass: Class<out ListenableWorker>) : WorkRequest.Builder<Builder, OneTimeWorkRequest>(workerClass) {
        override fun build() = OneTimeWorkRequest(spec(0, 0), tags())
    }
}

class PeriodicWorkRequest private constructor(spec: WorkSpec, tags: Set<String>) :
    WorkRequest(UUID.randomUUID(), spec, tags) {
    class Builder(
        workerClass: Class<out ListenableWorker>,
        repeatInterval: Long,
        repeatIntervalTimeUnit: TimeUnit,
        flexInterval: Long,
        flexIntervalTimeUnit: TimeUnit,
    ) : WorkRequest.Builder<Builder, PeriodicWorkRequest>(workerClass) {
        /**
         * Both values are kept as given, while WorkManager raises a repeat interval below 15
         * minutes and a flex below 5 minutes to those minimums.
         */
        private val interval = repeatIntervalTimeUnit.toMillis(repeatInterval)
        private val flex = flexIntervalTimeUnit.toMillis(flexInterval)

        constructor(workerClass: Class<out ListenableWorker>, repeatInterval: Long, repeatIntervalTimeUnit: TimeUnit) :
            this(workerClass, repeatInterval, repeatIntervalTimeUnit, repeatInterval, repeatIntervalTimeUnit)

        override fun build() = PeriodicWorkRequest(spec(interval, flex), tags())
    }
}

inline fun <reified W : ListenableWorker> OneTimeWorkRequestBuilder() = OneTimeWorkRequest.Builder(W::class.java)

inline fun <reified W : ListenableWorker> PeriodicWorkRequestBuilder(repeatInterval: Long, repeatIntervalTimeUnit: TimeUnit) =
    PeriodicWorkRequest.Builder(W::class.java, repeatInterval, repeatIntervalTimeUnit)

inline fun <reified W : ListenableWorker> PeriodicWorkRequestBuilder(
    repeatInterval: Long,
    repeatIntervalTimeUnit: TimeUnit,
    flexInterval: Long,
    flexIntervalTimeUnit: TimeUnit,
) = PeriodicWorkRequest.Builder(W::class.java, repeatInterval, repeatIntervalTimeUnit, flexInterval, flexIntervalTimeUnit)
