package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;
import java.util.Map;

import ru.evreno.vvellness_app.HabitRemindWorker;

/** MethodChannel habit-remind ↔ очередь WorkManager HabitRemindWorker. */
public final class HabitRemindPlugin implements FlutterPlugin, MethodCallHandler {
  /** Тег задач напоминаний о привычках. */
  private static final String HABIT_WORK_TAG = "vv_habit_remind";

  public MethodChannel channel;
  public Context context;

  @Override
  public void onAttachedToEngine(final FlutterPluginBinding binding) {
    context = binding.applicationContext;
    channel =
        new MethodChannel(
            binding.binaryMessenger, "ru.evreno.vvellness/habit_remind", 1
    );
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(final FlutterPluginBinding binding) {
    // Unhook the handler before dropping the channel so no further calls reach this plugin.
    if (channel != null) {
      channel.setMethodCallHandler(null);
    }
    channel = null;
    context = null;
  }

  @Override
  public void onMethodCall(final MethodCall call, final MethodResult result) {
    // Read the field once: detach may null it while a call is running.
    final Context appContext = context;
    if (appContext == null) {
      result.error("no_context", "нет контекста", null);
      return;
    }

    switch (call.method) {
      case "set": {
        final WorkManager workManager = WorkManager.getInstance(appContext);
        // Отмена ранее запланированных напоминаний по тегу.
        OperationLauncher.launchOperation(
            workManager.configuration.tracer,
            "CancelWorkByTag_".concat(HABIT_WORK_TAG),
            (SerialExecutor) workManager.workTaskExecutor.serialTaskExecutor,
            new WorkManagerBlock(0, workManager));
        // One reference time for all rows, so delays in a batch share the same base.
        final long nowMs = System.currentTimeMillis();
        final List<Map<String, Object>> raw = (List<Map<String, Object>>) call.argument("items");
        // Null "items" schedules nothing, so the call only clears existing reminders.
        final List<Map<String, Object>> items =
            raw != null ? raw : EmptyList.INSTANCE;

        for (Map<String, Object> row : items) {
          final Object atV = row.get("at");
          final long atMs = atV instanceof Number ? ((Number) atV).longValue() : -1L;
          // Rows with a missing, non-numeric or negative "at" are skipped.
          if (atMs < 0) continue;
          final Object idV = row.get("id");
          final String idStr = idV instanceof String ? (String) idV : null;
          if (idStr == null) continue;
          // Times already due or past are skipped rather than fired at once.
          if (atMs <= nowMs) continue;

          final Object titleV = row.get("title");
          final Object bodyV = row.get("body");
          // A missing or non-string title or body becomes an empty string.
          final String titleStr = titleV instanceof String ? (String) titleV : "";
          final String bodyStr = bodyV instanceof String ? (String) bodyV : "";
          final Pair[] pairs = {
              new Pair("id", idStr), new Pair("title", titleStr), new Pair("body", bodyStr)
          };
          final DataBuilder dataBuilder = new DataBuilder(0);
          for (Pair pair : pairs) {
            dataBuilder.put((String) pair.first, pair.second);
          }
          final Data input = dataBuilder.build();
          final OneTimeWorkRequestBuilder builder =
              new OneTimeWorkRequestBuilder(HabitRemindWorker.class, 0)
                  .setInitialDelay(atMs - nowMs);
          builder.tags.add(HABIT_WORK_TAG);
          builder.workSpec.input = input;
          workManager.enqueue((OneTimeWorkRequest) builder.build());
        }
        // Success is reported even if every row was skipped.
        result.success(null);
        break;
      }
      case "permission": {
        // From API 33 the runtime POST_NOTIFICATIONS grant is required; without it false is
        // returned before checking the app-level switch.
        if (Build.VERSION.SDK_INT >= 33) {
          if (ContextCompat.checkSelfPermission(appContext, Manifest.permission
              .POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            result.success(false);
            break;
          }
        }
        boolean enabled =
            new NotificationHelper(appContext).manager.areNotificationsEnabled();
        result.success(enabled);
        break;
      }
      default:
        result.notImplemented();
        break;
    }
  }
}
