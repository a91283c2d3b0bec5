/*
 * Checks the delivery channel under Robolectric. Each test calls show through MainActivity's
 * engine messenger and reads the posted notification back from the shadow NotificationManager
 * under id 7300. The first test checks the channel, title, text, icon, ongoing flag and tap
 * intent, then checks that hide removes the notification. The second checks how status,
 * courierType, countdown and courier decide the title, icon and text.
 */
package ru.evreno.vvellness_app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    /**
     * A field initializer, so each test instance gets a fresh activity and engine.
     */
    private final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    private Notification show(Map<String, Object> data) {
        // Asserts only that the call was answered; the notification is then read back by id.
        assertTrue(Dart.call(a.engine.executor.messenger, "ru.evreno.vvellness/delivery", "show", Map.of("data", data)).answered);
        return shadowOf(nm).getNotification(7300);
    }

    private static String extra(Notification n, String key) {
        // Throws when the extra is missing, which fails the test.
        return n.extras.getCharSequence(key).toString();
    }

    @Test
    public void showPostsDeliveryNotificationAndHideRemovesIt() {
        Notification n = show(Map.of("title", "Заказ", "countdown", " · 5 мин", "status", "at_door",
                "line", "Курьер у двери", "route", "ул. Ленина"));
        assertEquals("vv_main", n.getChannelId());
        // The title and countdown are joined as given; the countdown already carries its own
        // separator.
        assertEquals("Заказ · 5 мин", extra(n, Notification.EXTRA_TITLE));
        assertEquals("Курьер у двери · ул. Ленина", extra(n, Notification.EXTRA_TEXT));
        // The icon is compared by its resource id value.
        assertEquals(2131165303, n.getSmallIcon().getResId());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping opens MainActivity with extras naming the dashboard screen and the delivery
        // kind.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("dashboard", tap.getStringExtra("vv_screen"));
        assertEquals("delivery", tap.getStringExtra("vv_kind"));

        assertTrue(Dart.call(a.engine.executor.messenger, "ru.evreno.vvellness/delivery", "hide", null).answered);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void titleIconAndTextRules() {
        // With no title and no line, the title is the helpers' default and the text is the
        // courier; the countdown appears in neither.
        Notification n = show(Map.of("status", "assembling", "courierType", "bicycle", "countdown", "у двери",
                "courier", "Иван"));
        assertEquals(2131165300, n.getSmallIcon().getResId());
        assertEquals("Заказ в пути", extra(n, Notification.EXTRA_TITLE));
        assertEquals("Иван", extra(n, Notification.EXTRA_TEXT));

        // The second show replaces the first under the same id. The same courierType without a
        // status expects a different icon than with "assembling", so status takes part in the
        // choice.
        n = show(Map.of("courierType", "bicycle", "title", "Заказ", "line", "Едет"));
        assertEquals(2131165301, n.getSmallIcon().getResId());
        assertEquals("Заказ", extra(n, Notification.EXTRA_TITLE));
        assertEquals("Едет", extra(n, Notification.EXTRA_TEXT));
    }
}
