package ru.evreno.vvellness_app

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import unnamed.BackgroundWorkHandle
import unnamed.HealthConnectPlugin

/**
 * Syncs health data in the background: Dart's "healthSyncMain" reads through the health channel
 * and sends "backgroundDone".
 */
class HealthSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val handle = BackgroundWorkHandle()
        val ok = try {
            handle.runInBackgroundEngine(
                applicationContext, HealthConnectPlugin(handle::onResult), "healthSyncMain", PushPullWorker.WAIT_MS,
            )
        } catch (_: InterruptedException) {
            false
        }
        return if (ok) Result.success() else Result.retry()
    }
}
