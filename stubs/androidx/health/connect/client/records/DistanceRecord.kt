// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.records

import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.units.Length
import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

/**
 * Unlike the library, which throws, nothing here requires startTime to be before endTime.
 */
class DistanceRecord @JvmOverloads constructor(
    override val startTime: Instant,
    override val startZoneOffset: ZoneOffset?,
    override val endTime: Instant,
    override val endZoneOffset: ZoneOffset?,
    val distance: Length,
    override val metadata: Metadata = Metadata(),
) : IntervalRecord {
    companion object {
        @JvmField
        val DISTANCE_TOTAL = AggregateMetric<Length>(DistanceRecord::class, "Distance_distance_total") { recs, start, end ->
            if (recs.isEmpty()) null else Length.meters(recs.sumOf { r -> (r as DistanceRecord).distance.inMeters * r.shareIn(start, end) })
        }
    }
}
