/*
 * Reads health data through Health Connect and turns it into plain maps and lists keyed by short
 * strings such as "s", "e", "v", "src" and "dev". Availability is judged from the SDK level and
 * provider status without touching the lazily created client, which all reads then share. Record
 * reads go through readRecordsPaged, which follows page tokens, drops records written by this app
 * and stops near a record cap. Series, sleep and exercise readers convert those records and tag
 * each with its origin package and a device kind from deviceKind. Totals prefer Health Connect
 * aggregation and fall back to raw records.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateSeriesRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.Vo2MaxRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Duration
import java.time.Instant
import kotlin.math.roundToInt
import kotlin.reflect.KClass

class HealthDataRepository(val context: Context){
  /**
   * Returns one of "unavailable", "updateRequired", "ready" or "notInstalled". Below API 28 it
   * answers "unavailable" without asking the SDK at all.
   */
  fun getAvailability(): String {
    val sdkInt = Build.VERSION.SDK_INT
    if(sdkInt < Build.VERSION_CODES.P) return "unavailable"

    // The status is checked against the provider package passed here, not against this app's
    // package.
    val sdkStatus = HealthConnectClient.getSdkStatus(context, "com.google.android.apps.healthdata")
    return when {
      sdkStatus == HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> "updateRequired"
      sdkStatus == HealthConnectClient.SDK_AVAILABLE -> "ready"
      // Any other status means "notInstalled" only below API 34. From API 34 up it falls through
      // to "unavailable".
      sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> "notInstalled"
      else -> "unavailable"
    }
  }

  /**
   * Created on first use, so getAvailability can run without a client. Every aggregate and read
   * call in this class goes through this one instance.
   */
  val client by lazy{
    HealthConnectClient.getOrCreate(context)
  }

  /**
   * Asks Health Connect for the given permissions on behalf of the activity and returns every
   * permission granted afterwards, including those granted before.
   */
  suspend fun requestPermissions(activity: Activity, permissions: Set<String>): Set<String> =
    client.permissionController.requestPermissions(permissions)
  
  /**
   * Manual entry is tested first, so a manually entered record is "manual" even if its device is a
   * watch. A missing device gives a null type, which matches no list and yields "unknown".
   */
  fun deviceKind(metadata: Metadata): String {
    val dt = metadata.device?.type
    return when {
      metadata.recordingMethod == Metadata.RECORDING_METHOD_MANUAL_ENTRY -> "manual"
      dt in listOf(Device.TYPE_WATCH, Device.TYPE_RING, Device.TYPE_FITNESS_BAND, Device.TYPE_CHEST_STRAP ,Device.TYPE_HEAD_MOUNTED) -> "wearable"
      dt in listOf(Device.TYPE_PHONE,Device.TYPE_SMART_DISPLAY) -> "phone"
      dt == Device.TYPE_SCALE -> "scale"
      else -> "unknown"
    }
  }

  /**
   * A point has no duration, so "s" and "e" hold the same epoch-millisecond instant. "watch" is
   * true only when the device kind is "wearable".
   */
  private fun buildPointMap(time: Instant, v: Double, md: Metadata): Map<String,Any?> {
    val dk = deviceKind(md)
    return mapOf(
      "s" to time.toEpochMilli(),
      "e" to time.toEpochMilli(),
      "v" to v,
      "watch" to (dk == "wearable"),
      "src" to md.dataOrigin.packageName,
      "dev" to dk
    )
  }

  /**
   * Returns null for an unknown type, for a metric absent from the aggregation result, and for any
   * thrown error, since each branch catches Throwable. Callers cannot tell these cases apart.
   */
  suspend fun readAggregateValue(type: String,startTime: Instant, endTime: Instant,): Double? {
    val timeRangeFilter = TimeRangeFilter.between(startTime, endTime)

    when(type){
      "steps" -> try{
        val req = AggregateRequest(
          metrics = setOf(StepsRecord.COUNT_TOTAL),
          timeRangeFilter = timeRangeFilter
        )

        val res = client.aggregate(req)
        return res[StepsRecord.COUNT_TOTAL]?.toDouble()
      }catch(e: Throwable){
        return null
      }
      "activeKcal" -> try{
        val req = AggregateRequest(
          metrics = setOf(ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL),
          timeRangeFilter = timeRangeFilter
        )

        val res = client.aggregate(req)
        return res[ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL]?.inKilocalories
      }catch(e: Throwable){
        return null
      }
      "exerciseMin" -> try {
        val req = AggregateRequest(
          metrics = setOf(ExerciseSessionRecord.EXERCISE_DURATION_TOTAL),
          timeRangeFilter = timeRangeFilter
        )

        val res = client.aggregate(req)
        // Converts the duration to minutes as a fraction. For example, 5,400,000 ms / 60000.0 =
        // 90.0.
        return res[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]?.toMillis()?.div(60000.0)
      }catch(e: Throwable){
        return null
      }
      else -> return null
    }
  }
  
  /**
   * Returns [seconds from session start, bpm] pairs, thinned to at most maxPoints when maxPoints
   * is 2 or more. A maxPoints below 2 returns every sample.
   */
  suspend fun downsampleSeries(
    session: ExerciseSessionRecord,
    maxPoints: Int
  ): List<List<Number>> {
    // Build a base series
    var base = readHeartRateSeries(session, filterOwnApp = true)
    // Fall back to samples from every source when the session's own source has none
    if (base.isEmpty()) base = readHeartRateSeries(session, filterOwnApp = false)

    // Nothing to do if already within budget
    val series = if (maxPoints >= 2 && base.size > maxPoints) {
      // Index i maps to round(i·(n−1)/(maxPoints−1)), so the first and last samples are always
      // kept. With n = 10 and maxPoints = 4 the kept indexes are 0, 3, 6 and 9. With n = 5 and
      // maxPoints = 4 they are 0, 1 (1.33), 3 (2.67) and 4.
      val n = base.size
      val out = ArrayList<Pair<Instant, Long>>(maxPoints)
      var lastIdx = -1
      for (i in 0 until maxPoints) {
        // Map i in [0..maxPoints-1] to an index in [0..n-1] robustly
        val idx = ((i.toDouble() * (n - 1)) / (maxPoints - 1)).roundToInt()
        if (idx != lastIdx) {
          out.add(base[idx])
          lastIdx = idx
        }
      }
      out
    } else {
      base
    }

    // Map to [seconds-from-start, bpm]
    return series.map { tp ->
      val dt = Duration.between(session.startTime, tp.first).seconds
      // Duration.seconds drops the sub-second part. Samples are already clipped to the session
      // window, so the offset is never negative.
      listOf(dt, tp.second)
    }
  }

  /**
   * With filterOwnApp set, only records whose origin package equals the session's origin are kept.
   * Otherwise every source read by readRecordsPaged counts.
   */
  suspend fun readHeartRateSeries(
    session: ExerciseSessionRecord,
    filterOwnApp: Boolean
  ): List<Pair<Instant, Long>> {
    val out = mutableListOf<Pair<Instant, Long>>()
    // The time filter returns records that overlap the session, so a record may hold samples
    // outside it. Those samples are clipped on the return line.
    val recs = readRecordsPaged(HeartRateSeriesRecord::class,
      session.startTime,
      session.endTime,
      pageSize = 1000
    )
    val filtered = if (filterOwnApp) {
      recs.filter { it.metadata.dataOrigin.packageName == session.metadata.dataOrigin.packageName }
    } else { recs }

    for (r in filtered){
      for (p in (r as HeartRateSeriesRecord).samples){
        out += Pair(p.time, p.beatsPerMinute)
      }
    }
    // Keeps samples within the session bounds, both ends inclusive, and orders them by time.
    // Records from different sources can interleave.
    return out.filter { !it.first.isBefore(session.startTime) && !it.first.isAfter(session.endTime) }.sortedBy { it.first }
  }

  /**
   * Reads every page of one record type in the window. hardCap is checked only after a whole page
   * has been added, so the result can exceed hardCap by up to one page. With pageSize 1000 and
   * 4999 records already kept, the next page can bring the total to 5999.
   */
  suspend fun readRecordsPaged(
    recordType: KClass<out Record>,
    startTime: Instant,
    endTime: Instant,
    ascending: Boolean = true,
    pageSize: Int = 1000,
    hardCap: Int = 5000
  ): List<Record> {
    val out = mutableListOf<Record>()
    var token: String? = null
    do {
      val resp = client.readRecords(
        ReadRecordsRequest(
          recordType,
          timeRangeFilter = TimeRangeFilter.between(startTime, endTime),
          pageSize = pageSize,
          pageToken = token,
          ascendingOrder = ascending
        )
      )
      // Records written by this app are skipped
      resp.records.forEach { if (it.metadata.dataOrigin.packageName != context.packageName) out.add(it) }
      // An empty token is treated like a missing one, which ends the loop.
      token = resp.pageToken?.takeIf { it.isNotEmpty() }
    } while (token != null && out.size < hardCap)
    return out
  }

  // Per-source values (package name to value) of the records behind a total metric
  suspend fun readSourceValues(type: String, startTime: Instant, endTime: Instant): List<Pair<String, Double>> {
    return when(type){
      "steps" -> readRecordsPaged(StepsRecord::class, startTime, endTime)
        .map { it as StepsRecord }
        .filter { !it.startTime.isBefore(startTime) }
        .map { Pair(it.metadata.dataOrigin.packageName, it.count.toDouble()) }
      "exerciseMin" -> readRecordsPaged(ExerciseSessionRecord::class, startTime, endTime)
        .map { it as ExerciseSessionRecord }
        .filter { !it.startTime.isBefore(startTime) }
        .map { Pair(it.metadata.dataOrigin.packageName, Duration.between(it.startTime, it.endTime).toMillis() / 60000.0) }
      "activeKcal" -> readRecordsPaged(ActiveCaloriesBurnedRecord::class, startTime, endTime)
        .map { it as ActiveCaloriesBurnedRecord }
        .filter { !it.startTime.isBefore(startTime) }
        .map { Pair(it.metadata.dataOrigin.packageName, it.energy.inKilocalories) }
      else -> emptyList()
    }
  }

  /**
   * pageSize is limit clamped to 1..1000. A limit of 0 gives pageSize 1, and take(0) then returns
   * an empty list. A null limit reads pages of 1000. Each type reads at most about 5000 records.
   */
  suspend fun readSeriesByType(type: String, startTime: Instant, endTime: Instant,limit: Int?,latestFirst: Boolean): List<Map<String, Any?>> {
    val pageSize = if(limit != null) limit.coerceIn(1, 1000) else 1000
    val perTypeLimit = 5000

    // With latestFirst, records are read newest first, so take(limit) keeps the latest values.
    // For heart rate, limit counts samples, while hardCap counts records.
    var arr = when(type){
      "heartRate" -> readRecordsPaged(HeartRateSeriesRecord::class, startTime, endTime,ascending = !latestFirst, pageSize = pageSize, hardCap = perTypeLimit).flatMap { r -> (r as HeartRateSeriesRecord).samples.map { s -> buildPointMap(s.time, s.beatsPerMinute.toDouble(), r.metadata) } }
      "restingHr" -> readRecordsPaged(RestingHeartRateRecord::class, startTime, endTime,ascending = !latestFirst, pageSize = pageSize, hardCap = perTypeLimit).map { r -> r as RestingHeartRateRecord; buildPointMap(r.time, r.beatsPerMinute.toDouble(),r.metadata) }
      "hrv" -> readRecordsPaged(HeartRateVariabilityRmssdRecord::class, startTime, endTime, ascending = !latestFirst, pageSize = pageSize, hardCap = perTypeLimit).map { r -> r as HeartRateVariabilityRmssdRecord; buildPointMap(r.time, r.heartRateVariabilityMillis,r.metadata) }
      "weight" -> readRecordsPaged(WeightRecord::class, startTime, endTime, ascending = !latestFirst, pageSize = pageSize, hardCap = perTypeLimit).map { r -> r as WeightRecord; buildPointMap(r.time, r.weight.inKilograms,r.metadata) }
      "spo2" -> readRecordsPaged(OxygenSaturationRecord::class, startTime, endTime, ascending = !latestFirst, pageSize = pageSize, hardCap = perTypeLimit).map { r -> r as OxygenSaturationRecord; buildPointMap(r.time, r.percentage.value.let { v -> if (v in 0.0..1.0) v * 100.0 else v },r.metadata) }
      "respRate" -> readRecordsPaged(RespiratoryRateRecord::class, startTime, endTime, ascending = !latestFirst, pageSize = pageSize, hardCap = perTypeLimit).map { r -> r as RespiratoryRateRecord; buildPointMap(r.time, r.rate,r.metadata) }
      "vo2max" -> readRecordsPaged(Vo2MaxRecord::class, startTime, endTime, ascending = !latestFirst, pageSize = pageSize, hardCap = perTypeLimit).map { r -> r as Vo2MaxRecord; buildPointMap(r.time, r.vo2MillilitersPerMinuteKilogram,r.metadata) }
      else -> emptyList()
    }
    return if(limit != null) arr.take(limit) else arr
  }

  /**
   * Each session becomes one or more spans, and every span carries the device kind and origin of
   * its session. A session without stages yields a single "asleep" span covering the whole
   * session.
   */
  suspend fun readSleepSessions(startTime: Instant, endTime: Instant): List<Map<String, Any?>> {
    val records = readRecordsPaged(SleepSessionRecord::class, startTime, endTime)
    val out = mutableListOf<Map<String, Any?>>()
    for (r in records) {
      val s = r as SleepSessionRecord
      val sk = deviceKind(s.metadata); val origin = s.metadata.dataOrigin.packageName
      if (s.stages.isEmpty()) {
        out.add(mapOf("s" to s.startTime.toEpochMilli(), "e" to s.endTime.toEpochMilli(), "stage" to "asleep", "watch" to (sk == "wearable"), "src" to origin,"dev" to sk))
      } else {
        for (st in s.stages) {
          val stage = when (st.stage) {
            SleepSessionRecord.STAGE_TYPE_DEEP -> "deep"
            SleepSessionRecord.STAGE_TYPE_REM  -> "rem"
            // The light stage is reported as "core". Any stage not listed, including generic
            // sleeping or unknown, falls to "asleep".
            SleepSessionRecord.STAGE_TYPE_LIGHT -> "core"
            SleepSessionRecord.STAGE_TYPE_AWAKE, SleepSessionRecord.STAGE_TYPE_AWAKE_IN_BED, SleepSessionRecord.STAGE_TYPE_OUT_OF_BED -> "awake"
            else -> "asleep"
          }
          out.add(mapOf("s" to st.startTime.toEpochMilli(), "e" to st.endTime.toEpochMilli(), "stage" to stage, "watch" to (sk == "wearable"), "src" to origin,"dev" to sk))
        }
      }
    }
    return out
  }

  // Aggregate totals (steps/exercise minutes/active kcal), falling back to the per-source records
  suspend fun readMetricTotal(metric: String, startTime: Instant, endTime: Instant): Double? =
    readAggregateValue(metric, startTime, endTime) ?: HealthMappers.totalOf(readSourceValues(metric, startTime, endTime))

  /**
   * Per-source values are read first, and a failed read becomes an empty list. The total comes
   * from aggregation, then from HealthMappers.totalOf, and null is returned when both give
   * nothing. "src" is the key with the largest value in parts. On a tie, maxByOrNull keeps the
   * first such key, and "src" is left out when parts is empty.
   */
  suspend fun readMetricSummary(metric: String, startTime: Instant, endTime: Instant): Map<String, Any?>? {
    val sources = try {
      readSourceValues(metric, startTime, endTime)
    } catch (e: Throwable) {
      emptyList()
    }
    val total = readAggregateValue(metric, startTime, endTime) ?: HealthMappers.totalOf(sources) ?: return null
    val parts = HealthMappers.partsBySource(sources)

    val top = parts.entries.maxByOrNull { it.value }?.key
    val m = HashMap<String, Any?>()
    m["v"] = total
    if (top != null) m["src"] = top
    m["parts"] = parts
    return m
  }

  /**
   * Builds one map per exercise session. Each session makes several separate Health Connect calls:
   * one aggregation, up to three raw reads and two heart rate reads for the series. Every session
   * is added even when all of its enrichment steps fail.
   */
  suspend fun readExerciseSessions(
    startTime: Instant,
    endTime: Instant
  ): List<Map<String, Any?>>  {
    val records = readRecordsPaged(ExerciseSessionRecord::class, startTime, endTime)
    val out = mutableListOf<Map<String,Any?>>()

    for (r in records) {
      val ses = r as ExerciseSessionRecord
      val timeRangeFilter = TimeRangeFilter.between(ses.startTime, ses.endTime)
      val kind = when(ses.exerciseType) {
        ExerciseSessionRecord.EXERCISE_TYPE_BIKING -> "cycling"
        ExerciseSessionRecord.EXERCISE_TYPE_BIKING_STATIONARY -> "spinning"
        ExerciseSessionRecord.EXERCISE_TYPE_RUNNING -> "running"
        ExerciseSessionRecord.EXERCISE_TYPE_RUNNING_TREADMILL -> "running"
        ExerciseSessionRecord.EXERCISE_TYPE_WALKING -> "walking"
        ExerciseSessionRecord.EXERCISE_TYPE_HIKING -> "hiking"
        ExerciseSessionRecord.EXERCISE_TYPE_SWIMMING_POOL -> "swimming"
        ExerciseSessionRecord.EXERCISE_TYPE_SWIMMING_OPEN_WATER -> "swimming"
        ExerciseSessionRecord.EXERCISE_TYPE_YOGA -> "yoga"
        ExerciseSessionRecord.EXERCISE_TYPE_PILATES -> "pilates"
        ExerciseSessionRecord.EXERCISE_TYPE_ROWING -> "rowing"
        ExerciseSessionRecord.EXERCISE_TYPE_ROWING_MACHINE -> "rowing"
        ExerciseSessionRecord.EXERCISE_TYPE_ELLIPTICAL -> "elliptical"
        ExerciseSessionRecord.EXERCISE_TYPE_STAIR_CLIMBING -> "stair_climbing"
        ExerciseSessionRecord.EXERCISE_TYPE_STAIR_CLIMBING_MACHINE -> "stair_climbing"
        ExerciseSessionRecord.EXERCISE_TYPE_STRENGTH_TRAINING -> "traditional_strength_training"
        ExerciseSessionRecord.EXERCISE_TYPE_WEIGHTLIFTING -> "weightlifting"
        ExerciseSessionRecord.EXERCISE_TYPE_CALISTHENICS -> "functional_strength_training"
        ExerciseSessionRecord.EXERCISE_TYPE_HIGH_INTENSITY_INTERVAL_TRAINING -> "high_intensity_interval_training"
        ExerciseSessionRecord.EXERCISE_TYPE_ICE_SKATING -> "ice_skating"
        ExerciseSessionRecord.EXERCISE_TYPE_SNOWBOARDING -> "snow_sports"
        ExerciseSessionRecord.EXERCISE_TYPE_SKIING -> "skiing"
        ExerciseSessionRecord.EXERCISE_TYPE_SOCCER -> "soccer"
        ExerciseSessionRecord.EXERCISE_TYPE_TENNIS -> "tennis"
        ExerciseSessionRecord.EXERCISE_TYPE_ROCK_CLIMBING -> "climbing"
        ExerciseSessionRecord.EXERCISE_TYPE_DANCING -> "dance"
        ExerciseSessionRecord.EXERCISE_TYPE_BOXING -> "boxing"
        ExerciseSessionRecord.EXERCISE_TYPE_STRETCHING -> "stretching"
        ExerciseSessionRecord.EXERCISE_TYPE_BADMINTON -> "badminton"
        ExerciseSessionRecord.EXERCISE_TYPE_BASKETBALL-> "basketball"
        ExerciseSessionRecord.EXERCISE_TYPE_VOLLEYBALL-> "volleyball"
        ExerciseSessionRecord.EXERCISE_TYPE_TABLE_TENNIS -> "table_tennis"
        ExerciseSessionRecord.EXERCISE_TYPE_GOLF -> "golf"
        ExerciseSessionRecord.EXERCISE_TYPE_MARTIAL_ARTS-> "martial_arts"
        ExerciseSessionRecord.EXERCISE_TYPE_OTHER_WORKOUT -> "other"
        else -> "hc_${ses.exerciseType}"
      }

      val m = HashMap<String, Any?>()
      m["id"] = ses.metadata.id
      m["kind"] = kind
      m["s"] = ses.startTime.toEpochMilli()
      m["e"] = ses.endTime.toEpochMilli()
      m["src"] = ses.metadata.dataOrigin.packageName
      m["dev"] = deviceKind(ses.metadata)

      // Aggregated totals limited to the session's own data source
      try {
        val req = AggregateRequest(
          metrics = setOf(
            ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL,
            DistanceRecord.DISTANCE_TOTAL,
            HeartRateSeriesRecord.BPM_AVG,
            HeartRateSeriesRecord.BPM_MAX
          ),
          timeRangeFilter = timeRangeFilter,
          dataOriginFilter = setOf(ses.metadata.dataOrigin)
        )
        // Each metric is stored only when present in the result. Any failure skips all four
        // metrics together, and the fallback below then tries them one by one.
        val res = client.aggregate(req)
        res[ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL]?.let { m["kcal"] = it.inKilocalories }
        res[DistanceRecord.DISTANCE_TOTAL]?.let { m["dist"] = it.inMeters }
        res[HeartRateSeriesRecord.BPM_AVG]?.let { m["avgHr"] = it.toDouble() }
        res[HeartRateSeriesRecord.BPM_MAX]?.let { m["maxHr"] = it.toDouble() }
      } catch (e: Throwable) {
      }

      // Fill whatever the aggregation missed from the raw records
      try {
        val origin = ses.metadata.dataOrigin.packageName
        if (!m.containsKey("kcal")) {
          // Only records from the session's origin that lie wholly inside the session are summed.
          // A failed read (access not granted) leaves this total out and the others still run.
          val matched = runCatching { readRecordsPaged(ActiveCaloriesBurnedRecord::class, ses.startTime, ses.endTime) }.getOrDefault(emptyList())
            .map { it as ActiveCaloriesBurnedRecord }
            .filter { it.metadata.dataOrigin.packageName == origin && !it.startTime.isBefore(ses.startTime) && !it.endTime.isAfter(ses.endTime) }
          if (matched.isNotEmpty()) m["kcal"] = matched.sumOf { it.energy.inKilocalories }
        }
        if (!m.containsKey("dist")) {
          val matched = runCatching { readRecordsPaged(DistanceRecord::class, ses.startTime, ses.endTime) }.getOrDefault(emptyList())
            .map { it as DistanceRecord }
            .filter { it.metadata.dataOrigin.packageName == origin && !it.startTime.isBefore(ses.startTime) && !it.endTime.isAfter(ses.endTime) }
          if (matched.isNotEmpty()) m["dist"] = matched.sumOf { it.distance.inMeters }
        }
        // If either value is missing, both are recomputed from samples of every source except this
        // app, with no origin filter. A failed read here goes to the outer catch, which discards
        // it, and the kcal and dist results already stored are kept.
        if (!m.containsKey("avgHr") || !m.containsKey("maxHr")) {
          val samples = readRecordsPaged(HeartRateSeriesRecord::class, ses.startTime, ses.endTime)
            .flatMap { (it as HeartRateSeriesRecord).samples }
            .filter { !it.time.isBefore(ses.startTime) && !it.time.isAfter(ses.endTime) }
          if (samples.isNotEmpty()) {
            m["avgHr"] = samples.map { it.beatsPerMinute.toDouble() }.average()
            m["maxHr"] = samples.maxOf { it.beatsPerMinute }.toDouble()
          }
        }
      } catch (e: Throwable) {
      }

      try {
        // Keeps at most 240 points. A series of fewer than 2 points is left out of the map, and an
        // error only drops "hr".
        val hr = downsampleSeries(ses, 240)
        if (hr.size >= 2) m["hr"] = hr
      } catch (e: Throwable) {
      }
      out.add(m)
    }
    return out
  }
}
