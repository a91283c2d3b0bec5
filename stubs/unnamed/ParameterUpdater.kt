// Stand-in for a part of CameraX camera-pipe (applying capture parameters; library not served).
package unnamed

interface ParameterUpdater {
    fun applyParameters(template: RequestTemplate, parameters: Map<*, *>, mode: ParameterMode): Any?
}
