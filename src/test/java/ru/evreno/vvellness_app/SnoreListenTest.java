/*
 * Checks the snore channel on MainActivity's engine. A "start" call must start SnoreListenService
 * in the foreground with a quiet, ongoing notification and a held wake lock. Default texts apply
 * when no arguments are given, and the lock lapses after 12 hours. A "stop" call stops the service
 * and clears its lock. Robolectric only records service starts, so the start helper drives the
 * service through create and startCommand itself, and the stop test calls destroy itself.
 */
package ru.evreno.vvellness_app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class SnoreListenTest {
    /**
     * Every channel call below asserts that it was answered, so the tests fail if nothing handles
     * this name.
     */
    private static final String CH = "ru.evreno.vvellness/snore";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity and
     * engine.
     */
    private final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

    private ServiceController<SnoreListenService> start(Object args) {
        assertTrue(Dart.call(a.engine.executor.messenger, CH, "start", args).answered);
        // Pops the next recorded start; if the call started nothing, this is null and the next
        // line throws.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SnoreListenService.class.getName(), started.getComponent().getClassName());
        // The recorded intent is passed on so the service sees what the channel call put into it,
        // which is how the first test's title and text reach the notification.
        return Robolectric.buildService(SnoreListenService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void startRunsInForegroundWithQuietNotificationAndWakeLock() {
        SnoreListenService s = start(Map.of("title", "Ночь", "text", "Слушаю")).get();

        assertEquals(7400, shadowOf(s).getLastForegroundNotificationId());
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals("vv_snore", n.getChannelId());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Ночь", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The body is read from the big-text extra, which BigTextStyle sets.
        assertEquals("Слушаю", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        NotificationChannel ch = app.getSystemService(NotificationManager.class).getNotificationChannel("vv_snore");
        // Low importance and no sound on the channel keep the notification quiet.
        assertEquals(NotificationManager.IMPORTANCE_LOW, ch.getImportance());
        assertNull(ch.getSound());

        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertSame(s.wakeLock, lock);
        assertTrue(lock.isHeld());
    }

    @Test
    public void startWithoutArgumentsUsesDefaultsAndLockLapsesAfter12h() {
        SnoreListenService s = start(null).get();
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals("Слушаю ночь", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Звук разбирается в телефоне и никуда не отправляется.",
                n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Brackets the lock's timeout: it is still held at 12 h minus 1 s and released by 12 h
        // plus 1 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(12).minusSeconds(1));
        assertTrue(lock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(lock.isHeld());
    }

    @Test
    public void stopEndsServiceAndReleasesWakeLock() {
        ServiceController<SnoreListenService> c = start(null);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();

        assertTrue(Dart.call(a.engine.executor.messenger, CH, "stop", null).answered);
        assertEquals(SnoreListenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Robolectric does not destroy a service on stopService, so destroy is called here to run
        // the service's teardown.
        c.destroy();
        assertFalse(lock.isHeld());
        assertNull(c.get().wakeLock);
    }
}
