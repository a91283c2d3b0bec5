// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.records

import androidx.health.connect.client.aggregate.AggregateMetric
import kotlin.math.roundToLong
import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

/**
 * Unlike the library, nothing rejects counts outside 1 to 1,000,000 or a start not before the end.
 */
class StepsRecord @JvmOverloads constructor(
    override val startTime: Instant,
    override val startZoneOffset: ZoneOffset?,
    override val endTime: Instant,
    override val endZoneOffset: ZoneOffset?,
    val count: Long,
    override val metadata: Metadata = Metadata(),
) : IntervalRecord {
    companion object {
        @JvmField
        val COUNT_TOTAL = AggregateMetric<Long>(StepsRecord::class, "Steps_count_total") { recs, start, end ->
            if (recs.isEmpty()) null else recs.sumOf { r -> (r as StepsRecord).count * r.shareIn(start, end) }.roundToLong()
        }
    }
}
