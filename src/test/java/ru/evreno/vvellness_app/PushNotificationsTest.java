/*
 * Exercises the push_android channel of MainActivity: notification permission state and requests,
 * posting notifications from Dart items, the device token, and scheduling of the pull and due-time
 * work. Each test builds a fresh activity and calls through its engine messenger; worker tests
 * register a pushPullMain callback that takes the Dart side and reports backgroundDone, and reset
 * clears it and WorkManager afterwards. Notifications and permissions are checked through
 * Robolectric shadows of the notification manager, package manager and application.
 */
package ru.evreno.vvellness_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkSpec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.flutter.plugin.common.BinaryMessenger;
import unnamed.EngineHandle;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    static final String CH = "ru.evreno.vvellness/push_android";
    static final String POST = "android.permission.POST_NOTIFICATIONS";
    MainActivity a;
    Application app;
    NotificationManager nm;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
    }

    @After
    public void reset() {
        EngineHandle.registerEntrypoint("pushPullMain", null);
        WorkManager.reset();
    }

    Dart call(String method, Object args) {
        return Dart.call(a.engine.executor.messenger, CH, method, args);
    }

    /**
     * Reads the state field from a status-shaped reply map.
     */
    Object state(Dart r) {
        return ((Map<?, ?>) r.value).get("state");
    }

    /**
     * Builds one show item; screen is left out entirely when null rather than stored as null.
     */
    static Map<String, Object> item(Object id, String title, String body, String screen) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("title", title);
        m.put("body", body);
        if (screen != null) m.put("screen", screen);
        return m;
    }

    /**
     * Polls every 50 ms and fails the test with timed out once ms elapse without the condition
     * holding.
     */
    static void await(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Latest WorkInfo for a unique work name, or null when none has been enqueued under it.
     */
    WorkInfo due(String name) {
        List<WorkInfo> l = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    @Test
    public void permission() {
        // Before anything is asked the state is notAsked; after markAsked, with no rationale to
        // show, the same status reads blocked.
        assertEquals(Map.of("state", "notAsked", "enabled", true, "sdk", 35, "asked", false), call("status", null).value);
        call("markAsked", null);
        assertEquals(Map.of("state", "blocked", "enabled", true, "sdk", 35, "asked", true), call("status", null).value);

        // request starts the permission request with code 7412 and keeps its reply pending until
        // the result arrives.
        Dart first = call("request", null);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(7412, asked.requestCode);
        assertEquals(POST, asked.requestedPermissions[0]);
        assertFalse(first.answered);
        // A second request while one is pending is answered at once, here as blocked, and leaves
        // the first unanswered.
        Dart second = call("request", null);
        assertEquals("blocked", state(second));
        assertFalse(first.answered);
        // A denial (-1) while a rationale can still be shown resolves the pending request as
        // denied.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(POST, true);
        a.onRequestPermissionsResult(7412, new String[]{POST}, new int[]{-1});
        assertEquals("denied", state(first));

        // Once the permission is granted, request answers granted; switching notifications off
        // then makes status blocked with enabled false.
        shadowOf(app).grantPermissions(POST);
        assertEquals("granted", state(call("request", null)));
        shadowOf(nm).setNotificationsEnabled(false);
        assertEquals(Map.of("state", "blocked", "enabled", false, "sdk", 35, "asked", true), call("status", null).value);

        // openSettings opens the app's notification settings with the package named in the extra.
        call("openSettings", null);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void show() {
        shadowOf(app).grantPermissions(POST);
        // 4294967303 is 2^32 + 7 and the notification is expected under id 7, so only the low 32
        // bits of a numeric id count; title and body are trimmed.
        Map<String, Object> morning = item(4294967303L, " Утро ", " Стакан воды ", "progress");
        morning.put("kind", "morning");
        morning.put("url", "https://vv/x");
        // The second item has a string id and an empty title, shown as VVellness, and its profile
        // screen becomes dashboard; the third has blank title and body and is skipped, so show
        // returns 2.
        List<Object> items = List.of(morning, item("42", "", "Тело", "profile"), item("abc", "  ", " ", null));
        assertEquals(2, call("show", Map.of("items", items)).value);
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        check(7, "Утро", "Стакан воды", "progress", "morning", "https://vv/x");
        check(42, "VVellness", "Тело", "dashboard", "", "");

        // Without the permission, or with notifications disabled, show returns -1.
        shadowOf(app).denyPermissions(POST);
        assertEquals(-1, call("show", Map.of("items", items)).value);
        shadowOf(app).grantPermissions(POST);
        shadowOf(nm).setNotificationsEnabled(false);
        assertEquals(-1, call("show", Map.of("items", items)).value);
    }

    /**
     * Asserts the notification is on channel vv_main and its tap intent opens MainActivity with
     * PUSH_OPEN, carrying screen, kind, url and the same id as vv_id; missing kind and url arrive
     * as empty strings.
     */
    void check(int id, String title, String body, String screen, String kind, String url) {
        Notification n = shadowOf(nm).getNotification(id);
        assertEquals("vv_main", n.getChannelId());
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(body, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("ru.evreno.vvellness.PUSH_OPEN", tap.getAction());
        assertEquals(screen, tap.getStringExtra("vv_screen"));
        assertEquals(kind, tap.getStringExtra("vv_kind"));
        assertEquals(url, tap.getStringExtra("vv_url"));
        assertEquals(id, tap.getIntExtra("vv_id", -1));
    }

    @Test
    public void token() {
        String t = (String) call("token", null).value;
        // The token is android- plus 32 hex digits, and the same value comes back on a second
        // call.
        assertTrue(t, t.matches("android-[0-9a-f]{32}"));
        assertEquals(t, call("token", null).value);
    }

    @Test
    public void scheduling() throws InterruptedException {
        WorkManager wm = WorkManager.getInstance(app);
        call("schedule", null);
        UUID pull = due("vv_push_pull").getId();
        // Scheduling again keeps the existing pull work, so the unique name still holds only the
        // first id; it repeats every 900,000 ms (15 min) and needs a network.
        call("schedule", null);
        assertEquals(List.of(pull), wm.getWorkInfosForUniqueWork("vv_push_pull").stream().map(WorkInfo::getId).toList());
        WorkSpec spec = wm.getWorkRequest(pull).getWorkSpec();
        assertEquals(PushPullWorker.class.getName(), spec.workerClassName);
        assertEquals(900_000L, spec.intervalDuration);
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());

        long now = System.currentTimeMillis();
        // A time already past and one 7 hours ahead both leave vv_push_due unscheduled.
        call("scheduleAt", Map.of("at", now - 1));
        call("scheduleAt", Map.of("at", now + 7 * 3_600_000L));
        assertEquals(null, due("vv_push_due"));
        // One hour ahead gets an initial delay above 3,619,000 ms and at most 3,620,000, about the
        // hour plus 20 s, the range allowing for time passed since now was read.
        call("scheduleAt", Map.of("at", now + 3_600_000L));
        UUID first = due("vv_push_due").getId();
        long delay = wm.getWorkRequest(first).getWorkSpec().initialDelay;
        assertTrue(String.valueOf(delay), delay > 3_619_000L && delay <= 3_620_000L);
        // Scheduling the same time again replaces the work: the first is cancelled and a new one
        // is queued.
        call("scheduleAt", Map.of("at", now + 3_600_000L));
        UUID second = due("vv_push_due").getId();
        assertEquals(WorkInfo.State.CANCELLED, wm.getWorkInfoById(first).getState());
        assertEquals(WorkInfo.State.ENQUEUED, wm.getWorkInfoById(second).getState());

        AtomicInteger runs = new AtomicInteger();
        EngineHandle.registerEntrypoint("pushPullMain", m -> {
            runs.incrementAndGet();
            Dart.call(m, CH, "backgroundDone", Map.of("ok", true));
        });
        // runNow only starts the worker in a debuggable app: without the flag the callback has not
        // run after 300 ms, with it the callback runs once.
        call("runNow", null);
        Thread.sleep(300);
        assertEquals(0, runs.get());
        a.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        call("runNow", null);
        await(() -> runs.get() == 1, 5000);

        shadowOf(app).grantPermissions(POST);
        call("show", Map.of("items", List.of(item(5, "t", "b", null))));
        // cancel stops both the pull and due work and removes the posted notifications.
        call("cancel", null);
        assertEquals(WorkInfo.State.CANCELLED, wm.getWorkInfoById(pull).getState());
        assertEquals(WorkInfo.State.CANCELLED, wm.getWorkInfoById(second).getState());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void worker() throws InterruptedException {
        shadowOf(app).grantPermissions(POST);
        // The callback posts one notification and reports success, so the work must end SUCCEEDED
        // with notification 9 shown.
        EngineHandle.registerEntrypoint("pushPullMain", (BinaryMessenger m) -> {
            Dart.call(m, CH, "show", Map.of("items", List.of(item(9, "Пуш", "Текст", "cart"))));
            Dart.call(m, CH, "backgroundDone", Map.of("ok", true));
        });
        WorkManager wm = WorkManager.getInstance(app);
        OneTimeWorkRequest ok = new OneTimeWorkRequest.Builder(PushPullWorker.class).build();
        wm.enqueue(ok);
        await(() -> wm.getWorkInfoById(ok.getId()).getState() == WorkInfo.State.SUCCEEDED, 10_000);
        assertEquals("Пуш", shadowOf(nm).getNotification(9).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // A callback that never reports backgroundDone keeps the worker running for at least a
        // second; the attempt then ends and the work is back in ENQUEUED within the 25 s wait.
        EngineHandle.registerEntrypoint("pushPullMain", m -> { });
        OneTimeWorkRequest silent = new OneTimeWorkRequest.Builder(PushPullWorker.class).build();
        wm.enqueue(silent);
        Thread.sleep(1000);
        assertEquals(WorkInfo.State.RUNNING, wm.getWorkInfoById(silent.getId()).getState());
        await(() -> wm.getWorkInfoById(silent.getId()).getRunAttemptCount() == 1, 25_000);
        assertEquals(WorkInfo.State.ENQUEUED, wm.getWorkInfoById(silent.getId()).getState());
    }
}
