/*
 * Builds RemoteViews for the three widget classes from the "vv_widgets" preferences and pushes
 * them to every placed instance. The day widget shows the stored "day" text. Both water widgets
 * share one layout showing water_ml, the goal and a "+" button whose broadcast carries
 * ACTION_ADD_WATER to VVWidgetActionReceiver. WidgetsPlugin and WidgetActionTask change these
 * values and then call refreshAll.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import ru.evreno.vvellness_app.R;
import ru.evreno.vvellness_app.VVDayWidget;
import ru.evreno.vvellness_app.VVWaterMediumWidget;
import ru.evreno.vvellness_app.VVWaterSmallWidget;
import ru.evreno.vvellness_app.VVWidgetActionReceiver;

/** Renders the home-screen widgets from the values in "vv_widgets". */
public final class WidgetRefresher {
    public static final String PREFS = "vv_widgets";
    public static final String ACTION_ADD_WATER = "ru.evreno.vvellness.WIDGET_ADD_WATER";
    /**
     * refreshAll scans only these classes; a class not listed here is neither rendered nor counted
     * by it.
     */
    private static final Class<?>[] WIDGETS = {
            VVWaterSmallWidget.class, VVWaterMediumWidget.class, VVDayWidget.class
    };

    /** Re-renders every placed widget and returns how many there are. */
    public static int refreshAll(Context ctx) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
        int placed = 0;
        for (Class<?> cls : WIDGETS) {
            int[] ids = mgr.getAppWidgetIds(new ComponentName(ctx, cls));
            for (int id : ids) mgr.updateAppWidget(id, render(ctx, cls));
            // The sum over all three classes is what WidgetProvider.onDisabled compares with zero.
            placed += ids.length;
        }
        return placed;
    }

    static RemoteViews render(Context ctx, Class<?> widget) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Compared by class identity, so any class other than the day widget gets the water
        // layout.
        if (widget == VVDayWidget.class) {
            RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.vv_widget_day);
            views.setTextViewText(R.id.day_text, prefs.getString("day", ""));
            return views;
        }
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.vv_widget_water);
        views.setTextViewText(R.id.water_value, String.valueOf(number(prefs, "water_ml", 0)));
        // With no goal stored this shows a goal of 0.
        views.setTextViewText(R.id.water_goal, "из " + number(prefs, "water_goal_ml", 0) + " мл");
        Intent add = new Intent(ctx, VVWidgetActionReceiver.class).setAction(ACTION_ADD_WATER);
        // Request code 0 and a fixed action give every water widget the same PendingIntent;
        // FLAG_UPDATE_CURRENT reuses it, and FLAG_IMMUTABLE keeps the sender from changing it.
        views.setOnClickPendingIntent(R.id.water_plus, PendingIntent.getBroadcast(ctx, 0, add,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }

    /**
     * Reads the raw value, so any stored Number works; a missing key or a non-number, such as a
     * string, gives the fallback.
     */
    static long number(SharedPreferences prefs, String key, long fallback) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? ((Number) v).longValue() : fallback;
    }
}
