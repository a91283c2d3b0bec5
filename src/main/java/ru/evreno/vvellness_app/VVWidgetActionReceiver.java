package ru.evreno.vvellness_app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BackgroundThread;
import unnamed.WidgetActionTask;

/**
 * Приёмник действий из виджетов.
 */
public final class VVWidgetActionReceiver extends BroadcastReceiver {

    /**
     * Приёмник возвращается сразу, а работа идёт в отдельном потоке
     * с результатом из {@link #goAsync()}.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The broadcast stays open after onReceive returns, until finish() is called on this
        // PendingResult, which is handed to the task.
        final PendingResult result = goAsync();
        new BackgroundThread(new WidgetActionTask(intent, context, this, result)).start();
    }
}
