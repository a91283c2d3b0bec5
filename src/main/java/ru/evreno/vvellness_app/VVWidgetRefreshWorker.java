/*
 * Runs as a coroutine WorkManager job that refreshes the app's widgets only when some are placed.
 * doWork adds up the placed instance ids of the small water, medium water and day widgets.
 * WidgetRefresher.refreshAll is called only when that sum is nonzero. Both outcomes report
 * success.
 */
package ru.evreno.vvellness_app;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import kotlin.coroutines.Continuation;
import unnamed.WidgetRefresher;

/**
 * Обновляет виджеты приложения через {@link WidgetRefresher}, если хотя бы
 * один из них добавлен на экран.
 */
public final class VVWidgetRefreshWorker extends CoroutineWorker {

    public VVWidgetRefreshWorker(
            Context context,
            WorkerParameters params
    ) {
        super(context, params);
    }

    @Override
    public final Object doWork(Continuation completion) {
        Context ctx = getApplicationContext();
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
        int total = 0;
        for (Class<?> cls : new Class<?>[]{
                VVWaterSmallWidget.class,
                VVWaterMediumWidget.class,
                VVDayWidget.class
        }) {
            // For example, two small water widgets, no medium ones and one day widget give a total
            // of 3, so refreshAll runs.
            total += mgr.getAppWidgetIds(new ComponentName(ctx, cls)).length;
        }
        // Нет ни одного виджета — обновлять нечего.
        if (total == 0) return ListenableWorker.Result.success();

        WidgetRefresher.refreshAll(ctx);
        return ListenableWorker.Result.success();
    }
}
