/*
 * Runs as a WorkManager job that posts one local habit reminder from its input data (id, title,
 * body). doWork stops early with success when notifications are switched off or, on Android 13+,
 * POST_NOTIFICATIONS is not granted. Otherwise it makes sure the vv_main channel exists and builds
 * a notification whose tap opens MainActivity with the PUSH_OPEN action. The notification id and
 * the PendingIntent request code are both derived from the task id, so a second run for the same
 * id replaces the earlier reminder. Every return hands WorkManager a success, so a skipped
 * reminder is not retried.
 */
package ru.evreno.vvellness_app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.NotificationBuilder;
import unnamed.NotificationPoster;

/**
 * Показывает локальное напоминание о привычке по данным задачи
 * ({@code id}, {@code title}, {@code body}).
 */
public final class HabitRemindWorker extends Worker {

    public HabitRemindWorker(
            Context context,
            WorkerParameters params
    ) {
        super(context, params);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        Context ctx = getApplicationContext();
        NotificationPoster nm = new NotificationPoster(ctx);
        // Пользователь отозвал пуши — не пытаемся постить.
        if (!nm.manager.areNotificationsEnabled()) return ListenableWorker.Result.success();
        // На Android 13+ дополнительно проверяем runtime-разрешение.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ctx.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Success rather than failure or retry: a missing permission is not a transient
                // error, and retrying would only repeat the same skip.
                return ListenableWorker.Result.success();
            }
        }

        // Канал создаётся, если его ещё нет.
        NotificationManager sysNm = ctx.getSystemService(NotificationManager.class);
        // The channel must exist before posting, because on Android 8+ a notification sent to an
        // unknown channel is not shown.
        if (sysNm != null && sysNm.getNotificationChannel("vv_main") == null) {
            NotificationChannel ch = new NotificationChannel(
                    "vv_main",
                    "Подсказки и напоминания",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            ch.setDescription(
                    "Утро, вечер, корзина и привычки. Что именно присылать — "
                            + "в приложении: Настройки → Уведомления.");
            sysNm.createNotificationChannel(ch);
        }

        String id = getInputData().getString("id");
        // Without an id there is nothing to derive the notification id from, so the job ends
        // without posting.
        if (id == null) return ListenableWorker.Result.success();
        String title = getInputData().getString("title");
        if (title == null) title = "";
        String body = getInputData().getString("body");
        if (body == null) body = "";

        // Стабильный неотрицательный id уведомления из id задачи:
        // повторный показ заменяет прежнее уведомление.
        int notifId = id.hashCode() & 0x7FFFFFFF;

        // Тап по уведомлению открывает экран progress.
        Intent intent = new Intent(ctx, MainActivity.class);
        // MainActivity распознаёт этот action и передаёт экран во Flutter.
        intent.setAction("ru.evreno.vvellness.PUSH_OPEN");
        // If MainActivity is already on top of its task, CLEAR_TOP with SINGLE_TOP reuses that
        // instance, and the tap reaches it through onNewIntent. NEW_TASK is needed because the
        // activity is started from outside an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // MainActivity.parsePushIntent reads vv_screen and vv_kind. vv_url is not set here, so
        // Flutter receives it as an empty string.
        intent.putExtra("vv_screen", "progress");
        intent.putExtra("vv_kind", "habit_local");
        // notifId is the task id's hash with the sign bit cleared. For example, a hash of -5
        // becomes 2147483643.
        intent.putExtra("vv_id", notifId);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Using notifId as the request code keeps one PendingIntent per task. FLAG_UPDATE_CURRENT
        // refreshes its extras when the same task is shown again.
        PendingIntent contentIntent = PendingIntent.getActivity(
                ctx, notifId, intent, flags);

        NotificationBuilder builder = new NotificationBuilder(ctx, "vv_main");
        builder.notification.icon = R.drawable.ic_stat_vv_v;
        builder.color = 0xFF2F7A4D;
        // An empty or missing title falls back to the app name, so the notification never shows a
        // blank heading.
        builder.contentTitle = NotificationBuilder.limitText(title.length() == 0 ? "VVellness" : title);
        builder.contentText = NotificationBuilder.limitText(body);
        // Auto-cancel removes the notification once it is tapped.
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.contentIntent = contentIntent;
        builder.priority = Notification.PRIORITY_DEFAULT;
        Notification notification = builder.build();

        // Разрешение могли отозвать уже после проверки выше — тогда просто пропускаем.
        try { nm.post(notifId, notification); }
        catch (SecurityException ignored) {}
        return ListenableWorker.Result.success();
    }
}
