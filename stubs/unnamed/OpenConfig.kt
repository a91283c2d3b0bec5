// Stand-in for a part of CameraX camera-pipe (camera open settings; library not served).
package unnamed

interface OpenConfig
