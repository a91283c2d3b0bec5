// Stand-in for a part of androidx.health.connect:connect-client (library not served here).
package androidx.health.connect.client.aggregate

class AggregationResult internal constructor(private val values: Map<Any, Any>) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T : Any> get(metric: AggregateMetric<T>): T? = values[metric] as T?
}
