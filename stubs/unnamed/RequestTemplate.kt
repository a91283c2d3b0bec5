// Stand-in for a part of CameraX camera-pipe (a capture request template; library not served).
package unnamed

interface RequestTemplate
