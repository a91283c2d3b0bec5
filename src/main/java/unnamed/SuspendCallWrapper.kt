package unnamed

/**
 * Reads [input] from each received value and passes the result on to [next].
 */
class SuspendCallWrapper(private val next: SuspendStep, private val input: Payload, private val kind: Int) : SuspendStep {
    override suspend fun invoke(value: Any?): Any? {
        // Any value that is not a SuspendFunction throws ClassCastException here.
        val result = (value as SuspendFunction).call(input)
        next.invoke(result)
        return Unit
    }
}
