// Stand-in for a part of CameraX camera-pipe (camera id text; library not served).
package unnamed

object CameraIds {
    fun describe(cameraId: String): String = "Camera-$cameraId"
}
