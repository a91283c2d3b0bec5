// Stand-in for a part of CameraX camera-pipe (waiting on camera states; library not served).
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

object StateWaits {
    suspend fun firstMatching(states: Flow<Any?>, filter: (Any?) -> Boolean): Any? = states.first { filter(it) }
}
