/*
 * Runs MainActivity under Robolectric and sends one call on each of its method channels through
 * the activity engine's messenger, printing each reply, then prints how many notifications have
 * been posted. The notification permission is granted before the activity is built, so channels
 * that post can do so. Each call goes through Dart.call, which drains the main looper when called
 * from it, so replies from queued work are in place before printing. Nothing is asserted; the run
 * only prints.
 */
package ru.evreno.vvellness_app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Starts the app as Android would (MainActivity under Robolectric, on the Flutter stand-in) and
 * plays Dart's part: one call on each channel, printing what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every call below goes through this messenger, so it reaches the handlers MainActivity
        // registered during setup.
        BinaryMessenger dart = activity.engine.executor.messenger;
        String p = "ru.evreno.vvellness/";
        show(dart, p + "awake", "set", Map.of("on", true));
        show(dart, p + "push", "initial", null);
        show(dart, p + "push_android", "status", null);
        show(dart, p + "push_android", "token", null);
        // The reminder is due 60,000 ms after the current clock, so it is still in the future when
        // the call arrives.
        show(dart, p + "habit_remind", "set", Map.of("items", java.util.List.of(Map.of(
                "id", "water", "at", System.currentTimeMillis() + 60_000, "title", "Вода", "body", "Стакан воды"))));
        show(dart, p + "health", "availability", null);
        show(dart, p + "snore", "start", Map.of("title", "Ночь"));
        show(dart, p + "widgets", "update", Map.of("values", Map.of("water_ml", 500, "water_goal_ml", 2000)));
        show(dart, p + "widgets", "read", null);
        show(dart, p + "delivery", "show", Map.of("data", Map.of("title", "Заказ", "status", "at_door", "line", "Курьер у двери")));
        // The count covers only what the calls above had posted by this point.
        System.out.println("notifications posted: " + shadowOf(app.getSystemService(android.app.NotificationManager.class)).size());
    }

    /**
     * Prints channel, method and the reply as Dart renders it: the value, "error" with its code,
     * or "notImplemented".
     */
    private static void show(BinaryMessenger dart, String channel, String method, Object args) {
        System.out.println(channel + " " + method + " -> " + Dart.call(dart, channel, method, args));
    }
}
