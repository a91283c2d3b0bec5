// Stand-in for a part of CameraX camera-pipe (the result of opening a camera; library not served).
package unnamed

class OpenOutcome(val device: Any?, val camera: CameraOpener.Camera?)
