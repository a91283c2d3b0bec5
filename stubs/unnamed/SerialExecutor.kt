// Stand-in for a part of WorkManager (SerialExecutor; library not served).
package unnamed

import java.util.ArrayDeque
import java.util.concurrent.Executor

// Runs its tasks one at a time, in order, on the backing executor.
class SerialExecutor(private val backing: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.add(Runnable {
            try {
                command.run()
            } finally {
                next()
            }
        })
        if (active == null) {
            next()
        }
    }

    @Synchronized
    private fun next() {
        active = tasks.poll()
        active?.let { backing.execute(it) }
    }
}
