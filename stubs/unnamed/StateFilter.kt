// Stand-in for a part of CameraX camera-pipe (the filter for a camera's final open state; library not served).
package unnamed

class StateFilter(kind: Int, target: Any?, flags: Int) : (Any?) -> Boolean {
    // An opened camera or a failure ends the wait.
    override fun invoke(state: Any?): Boolean = state is OpenedState || state is Throwable
}
