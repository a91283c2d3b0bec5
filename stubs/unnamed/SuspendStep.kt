// Stand-in for a part of a bundled library (one step of a suspend chain; library not served).
package unnamed

interface SuspendStep {
    suspend fun invoke(value: Any?): Any?
}
