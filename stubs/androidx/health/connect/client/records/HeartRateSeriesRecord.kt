// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.records

import androidx.health.connect.client.aggregate.AggregateMetric
import kotlin.math.roundToLong
import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

class HeartRateSeriesRecord @JvmOverloads constructor(
    override val startTime: Instant,
    override val startZoneOffset: ZoneOffset?,
    override val endTime: Instant,
    override val endZoneOffset: ZoneOffset?,
    val samples: List<Sample>,
    override val metadata: Metadata = Metadata(),
) : IntervalRecord {
    /**
     * No range check here; the library rejects beatsPerMinute outside 1 to 300.
     */
    class Sample(val time: Instant, val beatsPerMinute: Long)

    companion object {
        private fun samplesIn(recs: List<Record>, start: Instant, end: Instant) =
            recs.flatMap { (it as HeartRateSeriesRecord).samples }.filter { !it.time.isBefore(start) && it.time.isBefore(end) }

        @JvmField
        val BPM_AVG = AggregateMetric<Long>(HeartRateSeriesRecord::class, "HeartRateSeries_bpm_avg") { recs, start, end ->
            samplesIn(recs, start, end).takeIf { it.isNotEmpty() }?.map { it.beatsPerMinute }?.average()?.roundToLong()
        }

        @JvmField
        val BPM_MAX = AggregateMetric<Long>(HeartRateSeriesRecord::class, "HeartRateSeries_bpm_max") { recs, start, end ->
            samplesIn(recs, start, end).maxOfOrNull { it.beatsPerMinute }
        }
    }
}
