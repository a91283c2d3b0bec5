package unnamed

import java.time.Instant

/**
 * Runs one health query, chosen by [caseIndex], with the range and options taken from [params].
 */
internal class MetricsQueryCoroutine(
    private val repository: HealthConnectPlugin,
    private val params: io.flutter.plugin.common.MethodCall,
    private val caseIndex: Int
) {
    /**
     * Case 0 reads sleep sessions, 1 a metric total, 2 a summary, 3 a series; any other index
     * reads exercise sessions.
     */
    suspend fun invokeSuspend(): Any? {
        return when (caseIndex) {
            0 -> params.let { dartParameters ->
                repository.getClient().readSleepSessions(repository.toInstant(dartParameters["from"]), repository.toInstant(dartParameters["to"]))
            }

            // A missing or null "metric" is passed on as an empty string rather than rejected.
            1 -> params.let { dartParameters ->
                repository.getClient().readMetricTotal(
                    dartParameters["metric"] as String? ?: "",
                    repository.toInstant(dartParameters["from"]),
                    repository.toInstant(dartParameters["to"])
                )
            }

            2 -> params.let { dartParameters ->
                repository.getClient().readMetricSummary(
                    dartParameters["metric"] as String? ?: "",
                    repository.toInstant(dartParameters["from"]),
                    repository.toInstant(dartParameters["to"])
                )
            }

            // A missing "limit" stays null and a missing "latestFirst" becomes false; a value of
            // another type throws ClassCastException.
            3 -> params.let { dartParameters ->
                repository.getClient().readSeriesByType(
                    dartParameters["metric"] as String? ?: "",
                    repository.toInstant(dartParameters["from"]),
                    repository.toInstant(dartParameters["to"]),
                    dartParameters["limit"] as Int?,
                    filterOwnApp = dartParameters["latestFirst"] as Boolean? ?: false
                )
            }

            else -> params.let { dartParameters ->
                repository.getClient().readExerciseSessions(repository.toInstant(dartParameters["from"]), repository.toInstant(dartParameters["to"]))
            }
        }
    }
}
