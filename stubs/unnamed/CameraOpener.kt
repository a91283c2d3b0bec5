// Stand-in for a part of CameraX camera-pipe (its camera opener; library not served).
package unnamed

import kotlinx.coroutines.flow.Flow

interface CameraOpener {
    // The outcome's camera is null when there is no such camera.
    fun open(cameraId: String, config: OpenConfig, callback: OpenCallback): OpenOutcome

    interface Camera {
        // Each state of the camera: an OpenedState once open, a Throwable when opening failed.
        val states: Flow<Any?>
    }
}
