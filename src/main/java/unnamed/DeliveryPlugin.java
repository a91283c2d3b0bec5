/*
 * Serves the delivery channel. "show" builds one ongoing notification and posts it under a fixed
 * id, so each show replaces the last; "hide" cancels it. Title, text, icon and tap intent come
 * from NotificationHelper applied to the call's data map. The notification goes on the "vv_main"
 * channel, created on first use. Any other method is answered not implemented.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;

/** Serves ru.evreno.vvellness/delivery: the ongoing delivery notification. */
public final class DeliveryPlugin extends ChannelPlugin {
    /**
     * One fixed id shared by show and hide; DeliveryTest reads the notification back under this
     * value.
     */
    private static final int NOTIF_ID = 7300;

    public DeliveryPlugin() {
        super("ru.evreno.vvellness/delivery");
    }

    @Override
    protected void onCall(Context ctx, MethodCall call, MethodChannel.Result result) {
        NotificationPoster poster = new NotificationPoster(ctx);
        switch (call.method) {
            case "show": {
                Map data = call.argument("data");
                // A missing data map is treated as empty, so show still posts using whatever
                // defaults the helpers give.
                if (data == null) data = new HashMap();
                // A channel must exist before posting on Android O and later; it is created only
                // when missing.
                if (poster.manager.getNotificationChannel("vv_main") == null) {
                    poster.manager.createNotificationChannel(new NotificationChannel(
                            "vv_main", "Подсказки и напоминания", NotificationManager.IMPORTANCE_DEFAULT));
                }
                // The line and the route (or courier), whichever are given, joined by " · ".
                Pair<String, String> info = NotificationHelper.parseTrackingInfo(data);
                StringBuilder text = new StringBuilder();
                // Empty or null parts are skipped and the separator goes only between kept parts:
                // a line with no route gives just the line, and both give "line · route".
                for (String part : new String[]{info.getFirst(), info.getSecond()}) {
                    if (part == null || part.isEmpty()) continue;
                    if (text.length() > 0) text.append(" · ");
                    text.append(part);
                }
                Object courierType = data.get("courierType");
                Object status = data.get("status");
                NotificationBuilder builder = new NotificationBuilder(ctx, "vv_main");
                // A courierType or status that is not a String is passed as null rather than cast.
                builder.notification.icon = NotificationHelper.getIconResId(
                        courierType instanceof String ? (String) courierType : null,
                        status instanceof String ? (String) status : null);
                builder.color = NotificationHelper.PRIMARY_COLOR;
                builder.contentTitle = NotificationBuilder.limitText(NotificationHelper.buildTitle(data));
                builder.contentText = NotificationBuilder.limitText(text.toString());
                builder.contentIntent = NotificationHelper.createDashboardIntent(ctx);
                // Ongoing keeps it from being swiped away; only-alert-once keeps a repeated show,
                // which replaces it under the same id, from alerting again.
                builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
                poster.post(NOTIF_ID, builder.build());
                result.success(null);
                break;
            }
            case "hide":
                poster.manager.cancel(NOTIF_ID);
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
