package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import ru.evreno.vvellness_app.VVWidgetRefreshWorker;

/** Base of the three home-screen widgets; VVWidgetRefreshWorker keeps them fresh while any is placed. */
public class WidgetProvider extends AppWidgetProvider {
    private static final String REFRESH_WORK = "vv_widget_refresh";

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        for (int id : ids) manager.updateAppWidget(id, WidgetRefresher.render(context, getClass()));
    }

    @Override
    public void onEnabled(Context context) {
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(REFRESH_WORK,
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(VVWidgetRefreshWorker.class, 30, TimeUnit.MINUTES).build());
    }

    @Override
    public void onDisabled(Context context) {
        // Each widget class is disabled on its own; the work stops when none of the three is left.
        if (WidgetRefresher.refreshAll(context) == 0) WorkManager.getInstance(context).cancelUniqueWork(REFRESH_WORK);
    }
}
