// Stand-in for a part of CameraX camera-pipe (how parameters are applied; library not served).
package unnamed

interface ParameterMode
