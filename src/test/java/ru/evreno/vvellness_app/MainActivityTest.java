/*
 * Checks how MainActivity wires its Flutter side under Robolectric: every method channel answers
 * at start, notification taps reach Dart both at launch and while running, and the window's
 * keep-screen-on flag and display mode are set. Channel calls go through Dart.call on the engine
 * messenger of an activity built with setup(), and tearDown resets WorkManager after each test.
 */
package ru.evreno.vvellness_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;

import androidx.work.WorkManager;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared prefix of all channel names; each test appends the channel's own suffix.
     */
    private static final String P = "ru.evreno.vvellness/";

    @After
    public void tearDown() {
        WorkManager.reset();
    }

    /**
     * Intent shaped like a notification tap: the PUSH_OPEN action with target screen and kind
     * extras.
     */
    private static Intent tap(String screen) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("ru.evreno.vvellness.PUSH_OPEN")
                .putExtra("vv_screen", screen).putExtra("vv_kind", "habit_local");
    }

    @Test
    public void startRegistersEveryChannel() {
        BinaryMessenger dart = Robolectric.buildActivity(MainActivity.class).setup().get().engine.executor.messenger;
        // One known method per channel; each must be answered with neither an error nor
        // not-implemented, which shows the channel is registered.
        String[][] calls = {{"awake", "set"}, {"push", "initial"}, {"push_android", "status"},
                {"habit_remind", "permission"}, {"health", "availability"}, {"snore", "stop"},
                {"widgets", "read"}, {"delivery", "hide"}};
        for (String[] c : calls) {
            Dart reply = Dart.call(dart, P + c[0], c[1], Map.of());
            assertTrue(c[0], reply.answered && !reply.notImplemented && reply.error == null);
        }
        // An unknown method on a registered channel reports not-implemented.
        assertTrue(Dart.call(dart, P + "awake", "other", null).notImplemented);
    }

    @Test
    public void launchTapWaitsForDartOnce() {
        BinaryMessenger dart = Robolectric.buildActivity(MainActivity.class, tap("progress")).setup().get()
                .engine.executor.messenger;
        // A launch tap is handed to Dart once through push initial, with vv_url filled in as an
        // empty string; asking again gives null.
        assertEquals(Map.of("vv_screen", "progress", "vv_kind", "habit_local", "vv_url", ""),
                Dart.call(dart, P + "push", "initial", null).value);
        assertNull(Dart.call(dart, P + "push", "initial", null).value);

        dart = Robolectric.buildActivity(MainActivity.class, tap("profile")).setup().get().engine.executor.messenger;
        // A tap naming profile is reported with vv_screen dashboard.
        assertEquals("dashboard", ((Map<?, ?>) Dart.call(dart, P + "push", "initial", null).value).get("vv_screen"));
    }

    @Test
    public void tapWhileRunningReachesDart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<MethodCall> received = new ArrayList<>();
        controller.get().engine.executor.messenger.setDartHandler(P + "push", (call, result) -> received.add(call));

        // A tap delivered to the running activity reaches Dart as opened with the same extras,
        // while an unrelated VIEW intent sends nothing, so exactly one call arrives.
        controller.newIntent(tap("cart"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW));

        assertEquals(1, received.size());
        assertEquals("opened", received.get(0).method);
        assertEquals(Map.of("vv_screen", "cart", "vv_kind", "habit_local", "vv_url", ""), received.get(0).arguments);
    }

    @Test
    public void awakeSetsAndClearsKeepScreenOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger dart = activity.engine.executor.messenger;
        // set with on true adds FLAG_KEEP_SCREEN_ON to the window and on false removes it.
        Dart.call(dart, P + "awake", "set", Map.of("on", true));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Dart.call(dart, P + "awake", "set", Map.of("on", false));
        assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void picksHighestRefreshRateAtCurrentResolution() {
        Display.Mode cur = ShadowDisplay.getDefaultDisplay().getMode();
        int w = cur.getPhysicalWidth(), h = cur.getPhysicalHeight();
        // Modes offered: the current one, mode 7 at the same resolution and 120 Hz, mode 8 at
        // double resolution and 144 Hz; 7 is expected, so a higher rate at another resolution is
        // not chosen.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                cur,
                ShadowDisplayManager.ModeBuilder.modeBuilder(7).setWidth(w).setHeight(h).setRefreshRate(120f).build(),
                ShadowDisplayManager.ModeBuilder.modeBuilder(8).setWidth(w * 2).setHeight(h * 2).setRefreshRate(144f).build());

        // Only an activity context has a display under Robolectric.
        System.setProperty("robolectric.createActivityContexts", "true");
        MainActivity activity;
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        } finally {
            // Cleared in finally so the property cannot leak into other tests even if setup
            // throws.
            System.clearProperty("robolectric.createActivityContexts");
        }

        assertEquals(7, activity.getWindow().getAttributes().preferredDisplayModeId);
    }
}
