// Stand-in for a part of Room (a flow's collector; library not served).
package unnamed

interface FlowSink {
    suspend fun emit(value: Any?)
}
