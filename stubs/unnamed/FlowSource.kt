// Stand-in for a part of a bundled library (a source that must be initialized before it is read; library not served).
package unnamed

class FlowSource {
    var initialized = false
        private set

    fun initialize() {
        initialized = true
    }
}
