/*
 * Connects a Flutter method channel to WorkManager. A "set" call replaces every pending habit
 * reminder with one delayed work request per future item, and a "permission" call reports whether
 * notifications can be shown. The context and channel are filled by onAttachedToEngine and cleared
 * on detach, and onMethodCall answers with an error while no context is held.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import ru.evreno.vvellness_app.HabitRemindWorker;

/** MethodChannel habit-remind ↔ очередь WorkManager HabitRemindWorker. */
public final class HabitRemindPlugin implements FlutterPlugin, MethodCallHandler {
  /** Тег задач напоминаний о привычках. */
  private static final String HABIT_WORK_TAG = "vv_habit_remind";

  /**
   * Both fields are null before attach and after detach.
   */
  public MethodChannel channel;
  public Context context;

  @Override
  public void onAttachedToEngine(final FlutterPluginBinding binding) {
    context = binding.applicationContext;
    channel =
        new MethodChannel(
            binding.binaryMessenger, "ru.evreno.vvellness/habit_remind"
    );
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(final FlutterPluginBinding binding) {
    if (channel != null) {
      channel.setMethodCallHandler(null);
    }
    channel = null;
    context = null;
  }

  @Override
  public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
    // Copied once into a local, so the rest of the call uses one value.
    final Context appContext = context;
    if (appContext == null) {
      result.error("no_context", "нет контекста", null);
      return;
    }

    switch (call.method) {
      case "set": {
        final WorkManager workManager = WorkManager.getInstance(appContext);
        // Отмена ранее запланированных напоминаний по тегу.
        workManager.cancelAllWorkByTag(HABIT_WORK_TAG);
        final long nowMs = System.currentTimeMillis();
        // A missing items list is treated as empty, so "set" with no items just clears all
        // reminders.
        final List<Map<String, Object>> raw = call.argument("items");
        final List<Map<String, Object>> items =
            raw != null ? raw : CollectionsKt.emptyList();

        for (Map<String, Object> row : items) {
          final Object atV = row.get("at");
          // Rows with a non-numeric or negative at, a non-string id, or a time not later than now
          // are skipped without error.
          final long atMs = atV instanceof Number ? ((Number) atV).longValue() : -1L;
          if (atMs < 0) continue;
          final Object idV = row.get("id");
          final String idStr = idV instanceof String ? (String) idV : null;
          if (idStr == null) continue;
          if (atMs <= nowMs) continue;

          final Object titleV = row.get("title");
          final Object bodyV = row.get("body");
          // A missing or non-string title or body becomes an empty string.
          final String titleStr = titleV instanceof String ? (String) titleV : "";
          final String bodyStr = bodyV instanceof String ? (String) bodyV : "";
          final Pair[] pairs = {
              new Pair("id", idStr), new Pair("title", titleStr), new Pair("body", bodyStr)
          };
          final Data.Builder dataBuilder = new Data.Builder();
          for (Pair pair : pairs) {
            dataBuilder.put((String) pair.getFirst(), pair.getSecond());
          }
          final Data input = dataBuilder.build();
          // The delay is the distance from now. For example, now 1000 and at 61000 give a 60000 ms
          // delay.
          final OneTimeWorkRequest.Builder builder =
              new OneTimeWorkRequest.Builder(HabitRemindWorker.class)
                  .setInitialDelay(atMs - nowMs, TimeUnit.MILLISECONDS);
          // The tag is what lets the next set call cancel these requests.
          builder.addTag(HABIT_WORK_TAG);
          builder.setInputData(input);
          workManager.enqueue(builder.build());
        }
        // Succeeds with null even when every row was skipped.
        result.success(null);
        break;
      }
      case "permission": {
        // Only on Android 13 and later is the runtime POST_NOTIFICATIONS grant checked, and a
        // missing grant answers false at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          if (appContext.checkSelfPermission(Manifest.permission
              .POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            result.success(false);
            break;
          }
        }
        // Otherwise the answer comes from areNotificationsEnabled on the manager of a fresh
        // NotificationPoster.
        boolean enabled =
            new NotificationPoster(appContext).manager.areNotificationsEnabled();
        result.success(enabled);
        break;
      }
      default:
        result.notImplemented();
        break;
    }
  }
}
