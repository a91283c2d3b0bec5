/*
 * Connects a Flutter method channel to Android notification features: permission status and
 * prompts, background pulls through WorkManager, posting notifications and a per-install token.
 * Engine attachment registers the channel handler and supplies the application context. Activity
 * attachment supplies the activity and registers this object as the permission-result listener,
 * and both are cleared again on detach. A permission prompt parks its Result in pendingResult and
 * returns, and onRequestPermissionsResult later answers it with a freshly built status map. The
 * asked flag and the token are kept in the vv_push shared preferences, which buildPermissionStatus
 * and the token method read.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import ru.evreno.vvellness_app.MainActivity;
import ru.evreno.vvellness_app.PushPullWorker;
import ru.evreno.vvellness_app.R;

/**
 * Serves the ru.evreno.vvellness/push_android channel. context comes from the engine and
 * activity from the activity binding. Until the engine attaches, every call is answered with
 * no_context.
 */
public final class PushNotificationsPlugin implements FlutterPlugin, PluginRegistry.RequestPermissionsResultListener, ActivityAware, MethodChannel.MethodCallHandler {
    public MethodChannel channel;
    public Context context;
    public Activity activity;
    public ActivityPluginBinding activityBinding;
    /**
     * Holds the Result of the one permission prompt in flight. While it is non-null, further
     * request calls get the current status at once and no second prompt is started.
     */
    public MethodChannel.Result pendingResult;
    /**
     * Receives the ok flag from backgroundDone; when it is null, that call is only acknowledged.
     */
    public final BooleanCallback backgroundCallback;

    public PushNotificationsPlugin(BackgroundWorkHandle backgroundWork) {
        this.backgroundCallback = backgroundWork;
    }

    // Derives the permission state from SDK level, the system toggle and whether the user was asked before.
    public final Map buildPermissionStatus(Context context) {
        String state = "notAsked";
        boolean notificationsEnabled = new NotificationPoster(context).manager.areNotificationsEnabled();
        boolean showRationale = false;
        // Below API 33 there is no runtime notification permission, so it counts as granted.
        boolean permissionGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED : true;
        boolean asked = context.getSharedPreferences("vv_push", Context.MODE_PRIVATE).getBoolean("asked", false);
        Activity activity = this.activity;
        // The rationale can only be queried through an activity. Without one, showRationale stays
        // false, so an asked-and-not-granted state is reported as blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity != null && activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            showRationale = true;
        }
        int sdk = Build.VERSION.SDK_INT;
        // Example on API 34: permission not granted, asked before and rationale shown gives
        // denied. The same case without a rationale gives blocked. Permission not granted and
        // never asked leaves notAsked. Permission granted with the toggle off gives blocked.
        if (sdk < Build.VERSION_CODES.TIRAMISU) {
            state = notificationsEnabled ? "granted" : "blocked";
        } else if (permissionGranted && notificationsEnabled) {
            state = "granted";
        } else if (permissionGranted && !notificationsEnabled) {
            state = "blocked";
        } else if (asked && !permissionGranted) {
            state = showRationale ? "denied" : "blocked";
        }
        // Four entries are returned: state as a string, enabled and asked as booleans, and sdk as
        // an integer.
        return MapsKt.mapOf(new Pair("state", state), new Pair("enabled", notificationsEnabled), new Pair("sdk", sdk), new Pair("asked", asked));
    }

    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each getClass call only forces a NullPointerException on a null array.
        permissions.getClass();
        grantResults.getClass();
        // 7412 is the code that request passes to requestPermissions. Returning false for any
        // other code leaves that result to other listeners.
        if (requestCode != 7412) {
            return false;
        }
        MethodChannel.Result waiting = this.pendingResult;
        // The field is cleared before answering so that the next request call can start a new
        // prompt. grantResults is not read; the status is recomputed instead.
        this.pendingResult = null;
        Context context = this.context;
        // A parked result is answered only while a context is attached.
        if (waiting != null && context != null) {
            waiting.success(buildPermissionStatus(context));
        }
        return true;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        call.getClass();
        Context context = this.context;
        // Checking once here lets every branch below use the local context.
        if (context == null) {
            result.error("no_context", "нет контекста", null);
            return;
        }
        String method = call.method;
        switch (method) {
            case "backgroundDone":
                BooleanCallback completion = this.backgroundCallback;
                if (completion != null) {
                    Boolean ok = call.argument("ok");
                    // A missing ok argument is reported as false.
                    completion.onResult(ok != null ? ok.booleanValue() : false);
                }
                result.success(null);
                return;
            case "cancel":
                // Cancels both unique jobs, the periodic pull and the one-off due run, and then
                // removes every notification this app has shown.
                WorkManager.getInstance(context).cancelUniqueWork("vv_push_pull");
                WorkManager.getInstance(context).cancelUniqueWork("vv_push_due");
                new NotificationPoster(context).manager.cancelAll();
                result.success(null);
                return;
            case "markAsked":
                // buildPermissionStatus needs this flag to tell notAsked from denied or blocked.
                context.getSharedPreferences("vv_push", Context.MODE_PRIVATE).edit().putBoolean("asked", true).apply();
                result.success(null);
                return;
            case "openSettings":
                Intent settingsIntent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                // NEW_TASK is required when the application context starts the activity, which
                // happens only when no activity is attached. Launch failures are swallowed, so
                // this call always succeeds.
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    Context launcher = this.activity;
                    if (launcher == null) {
                        launcher = context;
                    }
                    launcher.startActivity(settingsIntent);
                } catch (Throwable ignored) {
                }
                result.success(null);
                return;
            case "request":
                Activity requestActivity = this.activity;
                // No prompt is possible or needed below API 33, without an activity, or when the
                // permission is already granted, so the status is returned at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || requestActivity == null || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                    result.success(buildPermissionStatus(context));
                    return;
                }
                if (this.pendingResult != null) {
                    result.success(buildPermissionStatus(context));
                    return;
                }
                // Answered later from onRequestPermissionsResult.
                this.pendingResult = result;
                // asked is written before the prompt, so the status built in the callback can tell
                // denied from blocked.
                context.getSharedPreferences("vv_push", Context.MODE_PRIVATE).edit().putBoolean("asked", true).apply();
                requestActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 7412);
                return;
            case "runNow":
                // Only in debuggable builds.
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    // A single run enqueued without a unique name, so cancel does not stop it.
                    WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(PushPullWorker.class).build());
                }
                result.success(null);
                return;
            case "schedule":
                // Fifteen minutes is WorkManager's minimum periodic interval. KEEP leaves an
                // existing vv_push_pull schedule untouched, so repeated schedule calls do not
                // reset its timing.
                PeriodicWorkRequest.Builder periodicBuilder = new PeriodicWorkRequest.Builder(PushPullWorker.class, 15L, TimeUnit.MINUTES);
                periodicBuilder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
                WorkManager.getInstance(context).enqueueUniquePeriodicWork("vv_push_pull", ExistingPeriodicWorkPolicy.KEEP, periodicBuilder.build());
                result.success(null);
                return;
            case "scheduleAt":
                Number at = call.argument("at");
                // at is an epoch time in milliseconds; a missing value gives a negative delay, and
                // nothing is scheduled. Example: at = now + 3 600 000 gives a delay of 3 600 000,
                // enqueued at 3 620 000 ms. At now + 25 200 000, which is seven hours, the delay
                // is past the limit and the call is skipped.
                long delay = (at != null ? at.longValue() : 0L) - System.currentTimeMillis();
                // Only moments within the next six hours are scheduled, 20 s late.
                if (delay >= 1 && delay < 21600001) {
                    OneTimeWorkRequest.Builder oneTimeBuilder = new OneTimeWorkRequest.Builder(PushPullWorker.class).setInitialDelay(delay + 20000, TimeUnit.MILLISECONDS);
                    oneTimeBuilder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
                    // REPLACE keeps only the latest moment; a pending earlier due run is
                    // cancelled.
                    WorkManager.getInstance(context).enqueueUniqueWork("vv_push_due", ExistingWorkPolicy.REPLACE, oneTimeBuilder.build());
                }
                result.success(null);
                return;
            case "show":
                // Each item is a map with optional title, body, id, screen, kind and url entries;
                // values of other types are treated as absent.
                List items = call.argument("items");
                if (items == null) {
                    items = CollectionsKt.emptyList();
                }
                NotificationPoster notifications = new NotificationPoster(context);
                if (!notifications.manager.areNotificationsEnabled()) {
                    // -1 tells the caller that nothing could be shown, either because
                    // notifications are off or because the API 33+ permission is missing.
                    result.success(-1);
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    result.success(-1);
                    return;
                }
                NotificationManager systemService = context.getSystemService(NotificationManager.class);
                // The channel is created only when it is absent, so settings the user changed on
                // an existing channel stay as they are.
                if (systemService != null && systemService.getNotificationChannel("vv_main") == null) {
                    NotificationChannel mainChannel = new NotificationChannel("vv_main", "Подсказки и напоминания", NotificationManager.IMPORTANCE_DEFAULT);
                    mainChannel.setDescription("Утро, вечер, корзина и привычки. Что именно присылать — в приложении: Настройки → Уведомления.");
                    systemService.createNotificationChannel(mainChannel);
                }
                Iterator iterator = items.iterator();
                int shown = 0;
                while (iterator.hasNext()) {
                    Map item = (Map) iterator.next();
                    Object titleValue = item.get("title");
                    String rawTitle = titleValue instanceof String ? (String) titleValue : null;
                    String title = rawTitle != null ? StringsKt.trim(rawTitle).toString() : null;
                    if (title == null) {
                        title = "";
                    }
                    Object bodyValue = item.get("body");
                    String rawBody = bodyValue instanceof String ? (String) bodyValue : null;
                    String body = rawBody != null ? StringsKt.trim(rawBody).toString() : null;
                    if (body == null) {
                        body = "";
                    }
                    // Items whose title and body are both empty after trimming are skipped and not
                    // counted.
                    if (title.length() != 0 || body.length() != 0) {
                        Object idValue = item.get("id");
                        int notificationId;
                        if (idValue instanceof Number) {
                            // Keeping the low 31 bits turns any id into a non-negative int.
                            // Example: 4294967297 becomes 1, and -1 becomes 2147483647. Numeric
                            // strings are parsed the same way; other strings use their hashCode. A
                            // missing or other-typed id falls back to 1, so such items replace
                            // each other.
                            notificationId = (int) (((Number) idValue).longValue() & 0x7FFFFFFFL);
                        } else if (!(idValue instanceof String)) {
                            notificationId = 1;
                        } else {
                            String idText = (String) idValue;
                            Long parsedId = StringsKt.toLongOrNull(idText);
                            long idBits = parsedId != null ? parsedId.longValue() : idText.hashCode();
                            notificationId = (int) (idBits & 0x7FFFFFFFL);
                        }
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setAction("ru.evreno.vvellness.PUSH_OPEN");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Object screenValue = item.get("screen");
                        String screen = screenValue instanceof String ? (String) screenValue : null;
                        // Any screen outside the five listed names, or a missing one, falls back
                        // to dashboard.
                        String targetScreen = (screen == null || (!screen.equals("dashboard") && !screen.equals("progress") && !screen.equals("cart") && !screen.equals("game") && !screen.equals("settings"))) ? "dashboard" : screen;
                        intent.putExtra("vv_screen", targetScreen);
                        Object kindValue = item.get("kind");
                        String kind = kindValue instanceof String ? (String) kindValue : null;
                        // Each extra is set even when the item lacks the key, using an empty
                        // string.
                        intent.putExtra("vv_kind", kind == null ? "" : kind);
                        Object urlValue = item.get("url");
                        String url = urlValue instanceof String ? (String) urlValue : null;
                        intent.putExtra("vv_url", url == null ? "" : url);
                        intent.putExtra("vv_id", notificationId);
                        // The notification id doubles as the request code, so each id gets its own
                        // PendingIntent. UPDATE_CURRENT refreshes its extras when the same id is
                        // shown again.
                        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationBuilder builder = new NotificationBuilder(context, "vv_main");
                        builder.notification.icon = R.drawable.ic_stat_vv_v;
                        builder.color = -13665715;
                        // An empty title falls back to a fixed one; every text passes through
                        // limitText.
                        builder.contentTitle = NotificationBuilder.limitText(title.length() != 0 ? title : "VVellness");
                        builder.contentText = NotificationBuilder.limitText(body);
                        LongTextStyle style = new LongTextStyle();
                        style.bigText = NotificationBuilder.limitText(body);
                        builder.setStyle(style);
                        // Auto-cancel on tap.
                        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        builder.contentIntent = contentIntent;
                        builder.priority = Notification.PRIORITY_DEFAULT;
                        try {
                            // A SecurityException before anything was posted reports -1. After at
                            // least one post succeeded, the exception is ignored and the loop goes
                            // on to the next item.
                            notifications.post(notificationId, builder.build());
                            shown++;
                        } catch (SecurityException ignored) {
                            if (shown == 0) {
                                result.success(-1);
                                return;
                            }
                        }
                    }
                }
                // Reports how many notifications were actually posted.
                result.success(shown);
                return;
            case "status":
                result.success(buildPermissionStatus(context));
                return;
            case "token":
                SharedPreferences preferences = context.getSharedPreferences("vv_push", Context.MODE_PRIVATE);
                String token = preferences.getString("token", null);
                // A missing token, or one shorter than 16 characters, is replaced by android-
                // followed by a random UUID without dashes (32 hex digits). It is then stored, so
                // later calls return the same value.
                if (token == null || token.length() < 16) {
                    String uuid = UUID.randomUUID().toString();
                    token = "android-".concat(StringsKt.replace(uuid, "-", "", false));
                    preferences.edit().putString("token", token).apply();
                }
                result.success(token);
                return;
            default:
                // Unknown method names are answered with notImplemented.
                result.notImplemented();
                return;
        }
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        this.activity = binding.activity;
        this.activityBinding = binding;
        // Registering here lets prompts started by request reach onRequestPermissionsResult.
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        this.context = binding.applicationContext;
        MethodChannel platformChannel = new MethodChannel(binding.binaryMessenger, "ru.evreno.vvellness/push_android");
        platformChannel.setMethodCallHandler(this);
        this.channel = platformChannel;
    }

    @Override
    public final void onDetachedFromActivity() {
        ActivityPluginBinding binding = this.activityBinding;
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(this);
        }
        this.activityBinding = null;
        // With no activity, request returns the status directly and openSettings uses the
        // application context until an activity reattaches.
        this.activity = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // A config change is handled like a full detach; onReattachedToActivityForConfigChanges
        // registers again with the new binding.
        onDetachedFromActivity();
    }

    @Override
    public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        binding.getClass();
        MethodChannel platformChannel = this.channel;
        if (platformChannel != null) {
            platformChannel.setMethodCallHandler(null);
        }
        this.channel = null;
        // With context cleared, onMethodCall answers no_context.
        this.context = null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }
}
