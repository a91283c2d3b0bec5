// Stand-in for a part of CameraX camera-pipe (a camera open callback; library not served).
package unnamed

class OpenCallback(kind: Int)
