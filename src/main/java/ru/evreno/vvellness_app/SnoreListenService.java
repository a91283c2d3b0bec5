/*
 * Keeps night listening alive as a foreground service. Each start command ensures the quiet
 * vv_snore channel exists and builds an ongoing notification from optional title and text extras.
 * It then promotes the service under a fixed id and takes a partial wake lock, at most once per
 * instance. onDestroy releases the lock and clears the field. The service cannot be bound and is
 * not restarted after the system kills it.
 */
package ru.evreno.vvellness_app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import unnamed.LongTextStyle;
import unnamed.NotificationBuilder;

/**
 * Foreground-сервис, пока телефон слушает ночь: показывает постоянное
 * уведомление и держит частичный wake lock.
 */
public final class SnoreListenService extends Service {

    private static final String CHANNEL_ID = "vv_snore";
    /**
     * Because the id is fixed, repeated start commands update one notification. The same number is
     * also used as the PendingIntent request code.
     */
    private static final int NOTIF_ID = 7400;

    public PowerManager.WakeLock wakeLock;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = getSystemService(NotificationManager.class);
        // Channel settings apply only when the channel is first created. After that, Android keeps
        // the existing channel's behaviour.
        if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel ch = new NotificationChannel(
                    CHANNEL_ID,
                    "Храп ночью",
                    NotificationManager.IMPORTANCE_LOW
            );
            ch.setDescription("Показывается, пока телефон слушает ночь");
            // No sound and no vibration, since the notification stays up all night.
            ch.setSound(null, null);
            ch.enableVibration(false);
            ch.setShowBadge(false);
            nm.createNotificationChannel(ch);
        }
        // Extras are read only when an intent is present. Missing values fall back to default
        // texts.
        String title = intent != null
                ? intent.getStringExtra("title") : null;
        String text = intent != null
                ? intent.getStringExtra("text") : null;
        if (title == null) title = "Слушаю ночь";
        if (text == null) {
            text = "Звук разбирается в телефоне и никуда не отправляется.";
        }

        // This intent has no PUSH_OPEN action, so MainActivity.parsePushIntent returns null and a
        // tap only brings the app forward.
        Intent openApp = new Intent(this, MainActivity.class);
        openApp.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent contentIntent = PendingIntent.getActivity(
                this, NOTIF_ID, openApp, piFlags
        );
        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        builder.notification.icon = R.drawable.ic_stat_vv_v;
        builder.contentTitle = NotificationBuilder.limitText(title);
        builder.contentText = NotificationBuilder.limitText(text);
        // The big-text style repeats the text so that the expanded notification shows it in full.
        LongTextStyle style = new LongTextStyle();
        style.bigText = NotificationBuilder.limitText(text);
        builder.setStyle(style);
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        // Ongoing keeps the user from swiping the notification away. Only-alert-once stops updates
        // from repeated start commands from alerting again.
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.silent = true;
        builder.category = Notification.CATEGORY_SERVICE;
        // IMMEDIATE shows the notification at once instead of letting the system delay foreground
        // service notifications.
        builder.foregroundServiceBehavior = Notification.FOREGROUND_SERVICE_IMMEDIATE;
        builder.contentIntent = contentIntent;
        Notification notification = builder.build();

        // С Android 11 сервис запускается с типом «микрофон».
        int fgsType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE : 0;
        // The three-argument startForeground exists from API 29. The microphone type applies from
        // API 30, and 0 is passed below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIF_ID, notification, fgsType);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIF_ID, notification, fgsType);
        } else {
            startForeground(NOTIF_ID, notification);
        }
        // Частичный wake lock не дольше 12 ч.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(
                    Context.POWER_SERVICE);
            PowerManager.WakeLock lock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "vvellness:snore"
            );
            // Without reference counting, a single release frees the lock no matter how often it
            // was acquired.
            lock.setReferenceCounted(false);
            // The timeout is 12 × 60 × 60 × 1000 = 43,200,000 ms. When it expires the lock is
            // released automatically.
            lock.acquire(12L * 60L * 60L * 1000L);
            wakeLock = lock;
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it. A new
        // session needs a new start command.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        try {
            PowerManager.WakeLock lock = wakeLock;
            // isHeld skips the release when the 12-hour timeout has already freed the lock. Any
            // exception is swallowed so that super.onDestroy still runs.
            if (lock != null && lock.isHeld()) lock.release();
        } catch (Throwable ignored) {
        }
        wakeLock = null;
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
