/*
 * Turns a Flutter method call into one repository read, converting its "from" and "to" arguments
 * with plugin.toInstant and returning the read's result unchanged. The other arguments are cast
 * from the call, with defaults when absent.
 */
package unnamed

import java.time.Instant

/**
 * Runs one health query, chosen by [caseIndex], with the range and options taken from [call].
 */
internal class MetricsQueryCoroutine(
    private val plugin: HealthConnectPlugin,
    private val call: io.flutter.plugin.common.MethodCall,
    private val caseIndex: Int
) {
    /**
     * Nothing is caught here, so any exception from toInstant, a cast or the repository propagates
     * to the caller.
     */
    suspend fun invokeSuspend(): Any? {
        // Any index other than 0 to 3, including a negative one, falls through to the
        // exercise-session read.
        return when (caseIndex) {
            0 -> call.let { dartParameters ->
                plugin.repository.readSleepSessions(plugin.toInstant(dartParameters["from"]), plugin.toInstant(dartParameters["to"]))
            }

            // A missing metric becomes an empty string, but a non-String value makes the cast
            // throw ClassCastException.
            1 -> call.let { dartParameters ->
                plugin.repository.readMetricTotal(
                    dartParameters["metric"] as String? ?: "",
                    plugin.toInstant(dartParameters["from"]),
                    plugin.toInstant(dartParameters["to"])
                )
            }

            2 -> call.let { dartParameters ->
                plugin.repository.readMetricSummary(
                    dartParameters["metric"] as String? ?: "",
                    plugin.toInstant(dartParameters["from"]),
                    plugin.toInstant(dartParameters["to"])
                )
            }

            // An absent limit is passed on as null, and an absent latestFirst as false.
            3 -> call.let { dartParameters ->
                plugin.repository.readSeriesByType(
                    dartParameters["metric"] as String? ?: "",
                    plugin.toInstant(dartParameters["from"]),
                    plugin.toInstant(dartParameters["to"]),
                    dartParameters["limit"] as Int?,
                    latestFirst = dartParameters["latestFirst"] as Boolean? ?: false
                )
            }

            else -> call.let { dartParameters ->
                plugin.repository.readExerciseSessions(plugin.toInstant(dartParameters["from"]), plugin.toInstant(dartParameters["to"]))
            }
        }
    }
}
