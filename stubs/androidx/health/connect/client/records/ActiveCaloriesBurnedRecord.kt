// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.records

import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

/**
 * No check that startTime is before endTime here, unlike the library's record, which throws.
 */
class ActiveCaloriesBurnedRecord @JvmOverloads constructor(
    override val startTime: Instant,
    override val startZoneOffset: ZoneOffset?,
    override val endTime: Instant,
    override val endZoneOffset: ZoneOffset?,
    val energy: Energy,
    override val metadata: Metadata = Metadata(),
) : IntervalRecord {
    companion object {
        @JvmField
        val ACTIVE_CALORIES_TOTAL = AggregateMetric<Energy>(ActiveCaloriesBurnedRecord::class, "ActiveCaloriesBurned_energy_total") { recs, start, end ->
            if (recs.isEmpty()) null else Energy.kilocalories(recs.sumOf { r -> (r as ActiveCaloriesBurnedRecord).energy.inKilocalories * r.shareIn(start, end) })
        }
    }
}
