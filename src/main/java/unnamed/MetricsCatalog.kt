/*
 * Maps each metric key to the Health Connect read permission it needs. A linked map is used, so
 * iteration follows the listed order.
 */
package unnamed

/** The metrics HealthDataRepository reads, each with its Health Connect read permission. */
object MetricsCatalog {
  /**
   * Twelve entries; each key is a metric name and each value the platform permission string for
   * it.
   */
  val permissions: Map<String, String> = linkedMapOf(
    "steps" to "android.permission.health.READ_STEPS",
    "activeKcal" to "android.permission.health.READ_ACTIVE_CALORIES_BURNED",
    "exerciseMin" to "android.permission.health.READ_EXERCISE",
    "distance" to "android.permission.health.READ_DISTANCE",
    "heartRate" to "android.permission.health.READ_HEART_RATE",
    "restingHr" to "android.permission.health.READ_RESTING_HEART_RATE",
    "hrv" to "android.permission.health.READ_HEART_RATE_VARIABILITY",
    "weight" to "android.permission.health.READ_WEIGHT",
    "spo2" to "android.permission.health.READ_OXYGEN_SATURATION",
    "respRate" to "android.permission.health.READ_RESPIRATORY_RATE",
    "vo2max" to "android.permission.health.READ_VO2_MAX",
    "sleep" to "android.permission.health.READ_SLEEP",
  )
}
