// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.records

import androidx.health.connect.client.aggregate.AggregateMetric
import java.time.Duration
import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

/**
 * Holds only the exercise type and skips the library's start-before-end check; the library's
 * record also carries title, notes, segments and laps.
 */
class ExerciseSessionRecord @JvmOverloads constructor(
    override val startTime: Instant,
    override val startZoneOffset: ZoneOffset?,
    override val endTime: Instant,
    override val endZoneOffset: ZoneOffset?,
    val exerciseType: Int,
    override val metadata: Metadata = Metadata(),
) : IntervalRecord {
    companion object {
        /** Each session counts with the part of it inside the range. */
        @JvmField
        val EXERCISE_DURATION_TOTAL = AggregateMetric<Duration>(ExerciseSessionRecord::class, "ActiveTime_total") { recs, start, end ->
            if (recs.isEmpty()) null else recs.fold(Duration.ZERO) { sum, r -> sum + (r as ExerciseSessionRecord).overlapIn(start, end) }
        }

        /**
         * The library defines more exercise types than the ones listed here.
         */
        const val EXERCISE_TYPE_OTHER_WORKOUT = 0
        const val EXERCISE_TYPE_BADMINTON = 2
        const val EXERCISE_TYPE_BASKETBALL = 5
        const val EXERCISE_TYPE_BIKING = 8
        const val EXERCISE_TYPE_BIKING_STATIONARY = 9
        const val EXERCISE_TYPE_BOXING = 11
        const val EXERCISE_TYPE_CALISTHENICS = 13
        const val EXERCISE_TYPE_DANCING = 16
        const val EXERCISE_TYPE_ELLIPTICAL = 25
        const val EXERCISE_TYPE_GOLF = 32
        const val EXERCISE_TYPE_HIGH_INTENSITY_INTERVAL_TRAINING = 36
        const val EXERCISE_TYPE_HIKING = 37
        const val EXERCISE_TYPE_ICE_SKATING = 39
        const val EXERCISE_TYPE_MARTIAL_ARTS = 44
        const val EXERCISE_TYPE_PILATES = 48
        const val EXERCISE_TYPE_ROCK_CLIMBING = 51
        const val EXERCISE_TYPE_ROWING = 53
        const val EXERCISE_TYPE_ROWING_MACHINE = 54
        const val EXERCISE_TYPE_RUNNING = 56
        const val EXERCISE_TYPE_RUNNING_TREADMILL = 57
        const val EXERCISE_TYPE_SKIING = 61
        const val EXERCISE_TYPE_SNOWBOARDING = 62
        const val EXERCISE_TYPE_SOCCER = 64
        const val EXERCISE_TYPE_STAIR_CLIMBING = 68
        const val EXERCISE_TYPE_STAIR_CLIMBING_MACHINE = 69
        const val EXERCISE_TYPE_STRENGTH_TRAINING = 70
        const val EXERCISE_TYPE_STRETCHING = 71
        const val EXERCISE_TYPE_SWIMMING_OPEN_WATER = 73
        const val EXERCISE_TYPE_SWIMMING_POOL = 74
        const val EXERCISE_TYPE_TABLE_TENNIS = 75
        const val EXERCISE_TYPE_TENNIS = 76
        const val EXERCISE_TYPE_VOLLEYBALL = 78
        const val EXERCISE_TYPE_WALKING = 79
        const val EXERCISE_TYPE_WEIGHTLIFTING = 81
        const val EXERCISE_TYPE_YOGA = 83
    }
}
