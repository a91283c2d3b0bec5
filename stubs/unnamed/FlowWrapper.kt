// Stand-in for a part of a bundled library (a flow over one source; library not served).
package unnamed

class FlowWrapper(val source: FlowSource)
