// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.aggregate

import androidx.health.connect.client.records.Record
import java.time.Instant
import kotlin.reflect.KClass

/** A metric over one record type; compute gets that type's records in range and gives null when none contributes. */
class AggregateMetric<T : Any> internal constructor(
    internal val recordType: KClass<out Record>,
    val metricKey: String,
    internal val compute: (List<Record>, Instant, Instant) -> T?,
)
