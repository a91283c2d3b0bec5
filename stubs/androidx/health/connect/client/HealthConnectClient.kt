// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client

import android.content.Context
import android.content.pm.PackageManager
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.records.InstantRecord
import androidx.health.connect.client.records.IntervalRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.ReadRecordsResponse
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant

/** One in-memory store per process: the app, the example and the tests see the same records. */
class HealthConnectClient private constructor() {
    val permissionController = PermissionController()
    val features = HealthConnectFeatures()

    private val records = mutableListOf<Record>()

    /** While set, every aggregate call throws it. */
    @Volatile
    var aggregateFailure: Throwable? = null

    /** Record types whose read permission the user withheld: reading or aggregating them throws. */
    @Volatile
    var deniedReads: Set<Class<out Record>> = emptySet()

    fun insertRecords(records: List<Record>) {
        synchronized(this.records) { this.records.addAll(records) }
    }

    /** Drops every record, grant and set failure. */
    fun reset() {
        synchronized(records) { records.clear() }
        permissionController.granted = emptySet()
        permissionController.userGrants = emptySet()
        aggregateFailure = null
        deniedReads = emptySet()
    }

    suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>): ReadRecordsResponse<T> {
        // Only types listed in deniedReads are refused, so this stub reads even with nothing in
        // permissionController.granted; the library throws SecurityException whenever read
        // permission is missing.
        if (request.recordType.java in deniedReads) throw SecurityException("Read of ${request.recordType.simpleName} not granted")
        val matched = select(request.timeRangeFilter, request.dataOriginFilter)
            .filter { request.recordType.java.isInstance(it) }
            .sortedBy { startOf(it) }
            .let { if (request.ascendingOrder) it else it.reversed() }
        val offset = request.pageToken?.let { it.toIntOrNull() ?: throw IllegalArgumentException("Invalid page token: $it") } ?: 0
        val page = matched.drop(offset).take(request.pageSize)
        val next = offset + page.size
        @Suppress("UNCHECKED_CAST")
        return ReadRecordsResponse(page as List<T>, if (next < matched.size) next.toString() else null)
    }

    suspend fun aggregate(request: AggregateRequest): AggregationResult {
        aggregateFailure?.let { throw it }
        request.metrics.firstOrNull { it.recordType.java in deniedReads }?.let { throw SecurityException("Read of ${it.recordType.simpleName} not granted") }
        val range = request.timeRangeFilter
        val candidates = select(range, request.dataOriginFilter)
        val values = HashMap<Any, Any>()
        for (metric in request.metrics) {
            val recs = candidates.filter { metric.recordType.java.isInstance(it) }
            metric.compute(recs, range.startTime, range.endTime)?.let { values[metric] = it }
        }
        return AggregationResult(values)
    }

    private fun select(range: TimeRangeFilter, origins: Set<DataOrigin>): List<Record> {
        val names = origins.map { it.packageName }.toSet()
        val all = synchronized(records) { records.toList() }
        return all.filter { inRange(it, range) && (names.isEmpty() || it.metadata.dataOrigin.packageName in names) }
    }

    // Instant records count when start <= time < end; interval records when they overlap [start, end).
    private fun inRange(r: Record, range: TimeRangeFilter): Boolean = when {
        r is InstantRecord -> within(r.time, range)
        r is IntervalRecord && r.startTime == r.endTime -> within(r.startTime, range)
        r is IntervalRecord -> r.startTime.isBefore(range.endTime) && r.endTime.isAfter(range.startTime)
        else -> false
    }

    private fun within(t: Instant, range: TimeRangeFilter) = !t.isBefore(range.startTime) && t.isBefore(range.endTime)

    private fun startOf(r: Record): Instant = if (r is InstantRecord) r.time else (r as IntervalRecord).startTime

    companion object {
        const val SDK_UNAVAILABLE = 1
        const val SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED = 2
        const val SDK_AVAILABLE = 3
        const val ACTION_HEALTH_CONNECT_SETTINGS = "androidx.health.ACTION_HEALTH_CONNECT_SETTINGS"

        private val instance = HealthConnectClient()

        /** Available when the provider package is installed. */
        @JvmStatic
        fun getSdkStatus(context: Context, providerPackageName: String): Int =
            try {
                // Only checks that the package is installed, so
                // SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED never comes back, unlike the library,
                // which gives it for a provider too old to use.
                context.packageManager.getPackageInfo(providerPackageName, 0)
                SDK_AVAILABLE
            } catch (e: PackageManager.NameNotFoundException) {
                SDK_UNAVAILABLE
            }

        /**
         * Ignores the context and always returns the same in-memory store, whereas the library's
         * client reads and writes the Health Connect provider's data.
         */
        @JvmStatic
        fun getOrCreate(context: Context): HealthConnectClient = instance
    }
}
