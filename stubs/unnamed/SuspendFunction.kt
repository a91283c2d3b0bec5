// Stand-in for a part of a bundled library (a suspend call on a payload; library not served).
package unnamed

interface SuspendFunction {
    suspend fun call(input: Payload): Any?
}
