package unnamed

/** Turns per-source values (package name to value) into totals. */
object HealthMappers {
  // The sum of all values, or null when there are none.
  fun totalOf(values: List<Pair<String, Double>>): Double? =
    if (values.isEmpty()) null else values.sumOf { it.second }

  // Package name to the sum of its values, in order of first appearance.
  fun partsBySource(values: List<Pair<String, Double>>): Map<String, Double> {
    val out = LinkedHashMap<String, Double>()
    for ((pkg, v) in values) out[pkg] = (out[pkg] ?: 0.0) + v
    return out
  }
}
