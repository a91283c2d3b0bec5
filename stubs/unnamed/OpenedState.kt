// Stand-in for a part of CameraX camera-pipe (the state of an opened camera; library not served).
package unnamed

class OpenedState(val device: Any?)
