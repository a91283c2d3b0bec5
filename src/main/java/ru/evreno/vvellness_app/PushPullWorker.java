package ru.evreno.vvellness_app;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.BackgroundWorkHandle;
import unnamed.PushNotificationsPlugin;

/**
 * Pulls pushes in the background: Dart's "pushPullMain" fetches them and shows them through the
 * push_android channel, then sends "backgroundDone".
 */
public final class PushPullWorker extends Worker {
    /** How long Dart's part may take before the run counts as failed. */
    static final long WAIT_MS = 20_000L;

    public PushPullWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        BackgroundWorkHandle handle = new BackgroundWorkHandle();
        try {
            boolean ok = handle.runInBackgroundEngine(getApplicationContext(),
                    new PushNotificationsPlugin(handle), "pushPullMain", WAIT_MS);
            return ok ? ListenableWorker.Result.success() : ListenableWorker.Result.retry();
        } catch (InterruptedException e) {
            return ListenableWorker.Result.retry();
        }
    }
}
