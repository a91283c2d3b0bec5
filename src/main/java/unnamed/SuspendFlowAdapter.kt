/*
 * Initializes the shared flowSource on each asFlow call, then wraps it.
 */
package unnamed

class SuspendFlowAdapter {
    val flowSource = FlowSource()

    suspend fun asFlow(): FlowWrapper {
        flowSource.initialize()
        return FlowWrapper(flowSource)
    }
}
