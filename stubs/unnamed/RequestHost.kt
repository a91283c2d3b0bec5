// Stand-in for a part of CameraX camera-pipe (a holder of its request control; library not served).
package unnamed

interface RequestHost {
    val requestControl: Control

    interface Control {
        fun submit(requests: List<*>, parameters: List<*>, listeners: List<*>): PendingValue
    }
}
