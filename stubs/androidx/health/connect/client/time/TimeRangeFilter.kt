// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.time

import java.time.Instant

/** The range [startTime, endTime). */
class TimeRangeFilter private constructor(val startTime: Instant, val endTime: Instant) {
    companion object {
        @JvmStatic
        fun between(startTime: Instant, endTime: Instant) = TimeRangeFilter(startTime, endTime)
    }
}
