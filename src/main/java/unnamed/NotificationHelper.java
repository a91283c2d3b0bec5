/*
 * Static helpers turn a delivery push payload map into notification parts: line and tracking text,
 * title, icon resource, and a PendingIntent opening MainActivity on the dashboard. Each map reader
 * treats a missing or non-String value as null.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import ru.evreno.vvellness_app.MainActivity;
import ru.evreno.vvellness_app.R;

public abstract class NotificationHelper {

    /**
     * Opaque ARGB ints built by Color.rgb, so alpha is 0xFF.
     */
    public static final int PRIMARY_COLOR = Color.rgb(23, 118, 82);
    public static final int ACCENT_COLOR  = Color.rgb(159, 217, 188);

    /**
     * Returns (line, tracking). For example, {"route": 5, "courier": "c1"} gives tracking "c1"
     * because a non-String route counts as absent, while an empty route string is kept. A null map
     * throws.
     */
    public static Pair<String, String> parseTrackingInfo(Map data) {
        Object line   = data.get("line");
        String lineStr = line instanceof String ? (String) line : null;

        Object route = data.get("route");
        String routeStr = route instanceof String ? (String) route : null;

        // Falls back to the courier entry when no route is given
        String tracking = routeStr;
        String courierStr = null;
        if (tracking == null) {
            Object courier = data.get("courier");
            if (courier instanceof String) {
                courierStr = (String) courier;
            }
            tracking = courierStr;
        }
        return new Pair<>(lineStr, tracking);
    }

    /**
     * The fixed request code 7300 with FLAG_UPDATE_CURRENT makes repeated calls reuse one
     * PendingIntent and refresh its extras. FLAG_IMMUTABLE stops senders from altering the intent,
     * and CLEAR_TOP closes activities above an existing MainActivity in the task.
     */
    public static PendingIntent createDashboardIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("ru.evreno.vvellness.PUSH_OPEN");
        intent.putExtra("vv_screen", "dashboard");
        intent.putExtra("vv_kind", "delivery");
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        return PendingIntent.getActivity(
                context,
                7300,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    /**
     * Appends the countdown with no separator, so title "T" and countdown "5" give "T5". An empty,
     * missing or fixed at-door countdown leaves the title unchanged, and a missing title uses the
     * default literal.
     */
    public static String buildTitle(Map data) {
        Object title = data.get("title");
        String titleStr = title instanceof String ? (String) title : null;

        if (titleStr == null) {
            titleStr = "Заказ в пути";
        }
        Object countdownObj = data.get("countdown");
        String countdown = countdownObj instanceof String ? (String) countdownObj : null;

        return (countdown == null || countdown.length() == 0 || countdown.equals("у двери"))
                ? titleStr
                : titleStr + countdown;
    }

    /**
     * Status checks come first, so "at_door" overrides any courier type; an unknown or null
     * courier type falls back to the car icon.
     */
    public static int getIconResId(String courierType, String status) {
        return (Intrinsics.areEqual(status, "assembling") || Intrinsics.areEqual(status, "courier_search"))
                ? R.drawable.ic_delivery_assembling
                : Intrinsics.areEqual(status, "at_door")
                ? R.drawable.ic_delivery_at_door
                : Intrinsics.areEqual(courierType, "bicycle")
                ? R.drawable.ic_delivery_bicycle
                : Intrinsics.areEqual(courierType, "walking")
                ? R.drawable.ic_delivery_walking
                : R.drawable.ic_delivery_car;
    }
}
