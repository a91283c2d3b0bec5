// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.records

import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset

interface IntervalRecord : Record {
    val startTime: Instant
    val startZoneOffset: ZoneOffset?
    val endTime: Instant
    val endZoneOffset: ZoneOffset?
}

/** The part of the record inside [start, end). */
internal fun IntervalRecord.overlapIn(start: Instant, end: Instant): Duration {
    val from = maxOf(startTime, start)
    val to = minOf(endTime, end)
    return if (to.isAfter(from)) Duration.between(from, to) else Duration.ZERO
}

/** The share of the record's value that falls in [start, end): a record partly in range counts in proportion. */
internal fun IntervalRecord.shareIn(start: Instant, end: Instant): Double {
    val whole = Duration.between(startTime, endTime)
    if (whole.isZero) return 1.0
    return overlapIn(start, end).toNanos().toDouble() / whole.toNanos()
}
