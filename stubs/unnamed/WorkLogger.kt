// Stand-in for a part of WorkManager (its Logger; library not served).
package unnamed

import android.util.Log

class WorkLogger {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun error(tag: String, message: String, cause: Throwable?) {
        Log.e(tag, message, cause)
    }

    companion object {
        private val instance = WorkLogger()

        @JvmStatic
        fun get(): WorkLogger = instance
    }
}
