// Stand-in for a part of kotlinx-coroutines (MutexImpl; library internals not served).
package unnamed

import kotlinx.coroutines.sync.Mutex

class SharedLock : Mutex by Mutex()
