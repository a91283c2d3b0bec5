/*
 * Checks the widgets channel and the home-screen widgets. An "update" call stores values and
 * redraws the water and day widgets. The add-water broadcast and the plus button each add one
 * glass, and "read" returns the stored count. A one-time run of VVWidgetRefreshWorker redraws from
 * shared preferences. The periodic refresh is unique work under one name, which the providers'
 * enable and disable callbacks start and cancel. Checks wait in await, which polls while idling
 * the main looper, because the worker and the add-water handling can finish on other threads.
 */
package ru.evreno.vvellness_app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.WidgetRefresher;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * WORK is the unique work name the periodic refresh is expected to run under; both tests look
     * it up by this name.
     */
    private static final String CH = "ru.evreno.vvellness/widgets", WORK = "vv_widget_refresh";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void tearDown() { WorkManager.reset(); }

    private Dart update(Map<String, Object> values) {
        return Dart.call(a.engine.executor.messenger, CH, "update", Map.of("values", values));
    }

    /**
     * Reads the text that the widget's current remote views put into the given view id.
     */
    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper before each 50 ms sleep so callbacks
     * posted back from other threads get to run; it fails once the time is up.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void updateRendersWidgetsAndPlusAddsAGlass() throws Exception {
        // The refresh is already scheduled, so placing widgets does not run it now (it would race the checks).
        WorkManager.getInstance(app).enqueueUniquePeriodicWork(WORK, ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(VVWidgetRefreshWorker.class, 30, TimeUnit.MINUTES)
                        .setInitialDelay(30, TimeUnit.MINUTES).build());
        int small = widgets.createWidget(VVWaterSmallWidget.class, R.layout.vv_widget_water);
        int medium = widgets.createWidget(VVWaterMediumWidget.class, R.layout.vv_widget_water);
        int day = widgets.createWidget(VVDayWidget.class, R.layout.vv_widget_day);
        assertTrue(update(Map.of("water_ml", 500, "water_goal_ml", 2000, "day", "Шаги 4200")).answered);
        for (int id : new int[]{small, medium}) {
            // Both water sizes share one layout; only the goal number is pinned, so contains is
            // used.
            assertEquals("500", text(id, R.id.water_value));
            assertTrue(text(id, R.id.water_goal).contains("2000"));
        }
        assertEquals("Шаги 4200", text(day, R.id.day_text));

        AtomicBoolean finished = new AtomicBoolean();
        // The final receiver of an ordered broadcast runs only after VVWidgetActionReceiver has
        // finished, so the flag marks the end of the add-water handling.
        app.sendOrderedBroadcast(new Intent(app, VVWidgetActionReceiver.class).setAction(WidgetRefresher.ACTION_ADD_WATER),
                null, new BroadcastReceiver() {
                    @Override public void onReceive(Context c, Intent i) { finished.set(true); }
                }, null, Activity.RESULT_OK, null, null);
        await(finished::get);
        // 500 plus one glass gives 750, so with no glass_ml set, a glass counts as 250 ml.
        assertEquals("750", text(small, R.id.water_value));
        assertEquals(750L, ((Map<?, ?>) Dart.call(a.engine.executor.messenger, CH, "read", null).value).get("water_ml"));

        // Only glass_ml is sent and the water count stays at 750, so one more 300 ml glass should
        // show 1050.
        update(Map.of("glass_ml", 300));
        widgets.getViewFor(medium).findViewById(R.id.water_plus).performClick();
        await(() -> text(medium, R.id.water_value).equals("1050"));
    }

    private void refresh(WorkManager wm) throws InterruptedException {
        OneTimeWorkRequest once = new OneTimeWorkRequest.Builder(VVWidgetRefreshWorker.class).build();
        wm.enqueue(once);
        await(() -> wm.getWorkInfoById(once.getId()).getState() == WorkInfo.State.SUCCEEDED);
    }

    @Test
    public void refreshWorkRendersWhilePlacedAndStopsWithTheLastWidget() throws Exception {
        WorkManager wm = WorkManager.getInstance(app);
        refresh(wm);
        // Enabling then disabling the day widget must leave the unique work CANCELLED; get(0) also
        // needs the work to exist, so enabling has to have enqueued it.
        new VVDayWidget().onEnabled(app);
        new VVDayWidget().onDisabled(app);
        assertEquals(WorkInfo.State.CANCELLED, wm.getWorkInfosForUniqueWork(WORK).get(0).getState());

        // commit writes synchronously, so the worker sees the day text when it runs.
        app.getSharedPreferences(WidgetRefresher.PREFS, 0).edit().putString("day", "Сон 7 ч").commit();
        int day = widgets.createWidget(VVDayWidget.class, R.layout.vv_widget_day);
        TextView view = widgets.getViewFor(day).findViewById(R.id.day_text);
        // Cleared so the check below proves the refresh redrew it; the view was fetched earlier,
        // so the new remote views must be applied to this same view.
        view.setText("");
        refresh(wm);
        assertEquals("Сон 7 ч", view.getText().toString());
        new VVWaterSmallWidget().onDisabled(app);
        // The day widget is still placed, so disabling a water widget must leave the refresh
        // running.
        assertFalse(wm.getWorkInfosForUniqueWork(WORK).get(0).getState().isFinished());
    }
}
