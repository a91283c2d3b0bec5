/*
 * Tests the habit_remind channel under Robolectric with WorkManager. "set" must enqueue one tagged
 * work for each future item that has an id, cancel any earlier batch, and each work must post its
 * reminder when due. Notifications are looked up by the id's hash with the sign bit cleared.
 * "permission" must report false when notifications are disabled or the permission is denied, and
 * reminders must then still succeed without posting. Work state is polled with a deadline, since
 * the work finishes on its own schedule.
 */
package ru.evreno.vvellness_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class HabitRemindTest {
    private static final String CH = "ru.evreno.vvellness/habit_remind";
    /**
     * The tag carried by every reminder work; the tests find the enqueued work by it.
     */
    private static final String TAG = "vv_habit_remind";

    private MainActivity activity;
    private Application app;
    private WorkManager wm;
    private ShadowNotificationManager notes;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so reminders can post unless a test takes the
        // permission away.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        wm = WorkManager.getInstance(app);
        notes = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @After
    public void stop() {
        // Resets WorkManager after each test, so work and tags from one test do not carry into the
        // next.
        WorkManager.reset();
    }

    /**
     * Builds a mutable map from key, value pairs, which lets a test leave out any entry, as the
     * item without an id shows.
     */
    private static Map<String, Object> item(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Dart call(String method, Object args) {
        return Dart.call(activity.engine.executor.messenger, CH, method, args);
    }

    /**
     * Requires set to answer success with a null value and no error; the varargs let one call
     * carry any number of items.
     */
    private Dart set(Map<?, ?>... items) {
        Dart r = call("set", Map.of("items", List.of(items)));
        assertTrue(r.answered);
        assertNull(r.error);
        assertNull(r.value);
        return r;
    }

    /**
     * Polls every 50 ms and fails once 10 s pass before the work reaches a finished state
     * (succeeded, failed or cancelled).
     */
    private void awaitFinished(UUID id) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!wm.getWorkInfoById(id).getState().isFinished()) {
            assertTrue("work did not finish", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    /**
     * The id the notification is expected under: the string's hashCode with the sign bit cleared,
     * so a hash of -1 becomes 2147483647.
     */
    private static int notifId(String id) {
        return id.hashCode() & 0x7FFFFFFF;
    }

    // Delays leave room for a slow first call, which must not reach the plugin's own clock after them.
    @Test
    public void setEnqueuesDueRemindersAndWorkerPostsThem() throws Exception {
        long now = System.currentTimeMillis();
        set(item("id", "water", "at", now + 1000, "title", "Вода", "body", "Стакан воды"),
                item("id", "walk", "at", now + 1300, "title", "", "body", "Пройдитесь"),
                item("id", "old", "at", now - 1000, "title", "Старое", "body", "x"),
                item("at", now + 1000));
        // Only two of the four items are enqueued: the one due 1000 ms ago is past, and the one
        // without an id is skipped.
        List<WorkInfo> infos = wm.getWorkInfosByTag(TAG);
        assertEquals(2, infos.size());
        // At about 200 ms the earliest reminder, due at 1000 ms, is not yet due, so nothing may be
        // posted.
        Thread.sleep(200);
        assertTrue(notes.getAllNotifications().isEmpty());

        for (WorkInfo info : infos) awaitFinished(info.getId());
        for (WorkInfo info : infos) assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(info.getId()).getState());
        assertEquals(2, notes.getAllNotifications().size());

        // The empty title of "walk" must come out as "VVellness".
        String[][] expected = {{"water", "Вода", "Стакан воды"}, {"walk", "VVellness", "Пройдитесь"}};
        for (String[] e : expected) {
            Notification n = notes.getNotification(notifId(e[0]));
            assertNotNull(e[0], n);
            assertEquals("vv_main", n.getChannelId());
            assertEquals(e[1], String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
            assertEquals(e[2], String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            // Auto-cancel makes a tapped reminder disappear.
            assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            // The tap opens MainActivity with the push-open action, the progress screen and the
            // habit_local kind.
            assertEquals("ru.evreno.vvellness.PUSH_OPEN", tap.getAction());
            assertEquals("progress", tap.getStringExtra("vv_screen"));
            assertEquals("habit_local", tap.getStringExtra("vv_kind"));
        }
    }

    @Test
    public void secondSetCancelsFirstBatch() throws Exception {
        long now = System.currentTimeMillis();
        set(item("id", "a1", "at", now + 1000, "title", "A1", "body", ""),
                item("id", "a2", "at", now + 1100, "title", "A2", "body", ""));
        List<WorkInfo> first = wm.getWorkInfosByTag(TAG);
        assertEquals(2, first.size());

        set(item("id", "b1", "at", now + 1200, "title", "B1", "body", ""));
        for (WorkInfo info : first) assertEquals(WorkInfo.State.CANCELLED, wm.getWorkInfoById(info.getId()).getState());
        // The only work still enqueued is the new one; the first two are cancelled.
        WorkInfo second = wm.getWorkInfosByTag(TAG).stream()
                .filter(i -> i.getState() == WorkInfo.State.ENQUEUED).findFirst().get();

        awaitFinished(second.getId());
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(second.getId()).getState());
        assertEquals(1, notes.getAllNotifications().size());
        assertNotNull(notes.getNotification(notifId("b1")));
        // Checked again after b1 ran: the cancelled work stays cancelled and posts nothing, so
        // b1's is the only notification.
        for (WorkInfo info : first) assertEquals(WorkInfo.State.CANCELLED, wm.getWorkInfoById(info.getId()).getState());
    }

    @Test
    public void permissionAndSilentReminderWhenNotAllowed() throws Exception {
        // With the permission granted in start and notifications enabled, permission reports true.
        assertEquals(true, call("permission", null).value);

        // Disabling notifications in the manager alone is enough to make it false.
        notes.setNotificationsEnabled(false);
        assertEquals(false, call("permission", null).value);
        remindAndExpectNothing("off");

        notes.setNotificationsEnabled(true);
        // With notifications enabled again, denying the runtime permission also gives false.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals(false, call("permission", null).value);
        remindAndExpectNothing("denied");

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals(true, call("permission", null).value);
    }

    /**
     * Schedules one reminder a second ahead, waits for its work, and requires it to succeed
     * without posting, so a blocked reminder counts as done rather than failed.
     */
    private void remindAndExpectNothing(String id) throws InterruptedException {
        set(item("id", id, "at", System.currentTimeMillis() + 1000, "title", "T", "body", "B"));
        // Picks the one unfinished work; work from earlier calls has already finished.
        UUID work = wm.getWorkInfosByTag(TAG).stream()
                .filter(i -> !i.getState().isFinished()).findFirst().get().getId();
        awaitFinished(work);
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(work).getState());
        assertTrue(notes.getAllNotifications().isEmpty());
    }
}
