/*
 * Hosts the Flutter UI, wires native plugins and two method channels into the engine, and routes
 * notification taps to Flutter. A tap can arrive as the launch intent, which onCreate parses into
 * pendingPushData before the engine is configured. It can also arrive through onNewIntent on a
 * running instance, which sends the parsed map to Flutter as "opened" on the push channel, or
 * parks it in pendingPushData while pushChannel is still null. On API 30+, onCreate also asks for
 * the display mode with the highest refresh rate at the current resolution.
 */
package ru.evreno.vvellness_app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import unnamed.DeliveryPlugin;
import unnamed.EngineHandle;
import unnamed.FlutterHostActivity;
import unnamed.FlutterHostFragment;
import unnamed.FragmentHost;
import unnamed.GeneratedPlugins;
import unnamed.HabitRemindPlugin;
import unnamed.HealthConnectPlugin;
import unnamed.MainChannelHandler;
import unnamed.PushNotificationsPlugin;
import unnamed.SnorePlugin;
import unnamed.WidgetsPlugin;

public final class MainActivity extends FlutterHostActivity {

    // Данные тапа по пушу, пока канал push ещё не создан.
    public Map pendingPushData = null;

    // Канал push; null, пока движок не настроен.
    public MethodChannel pushChannel = null;

    @Override
    public final void configureFlutterEngine(EngineHandle flutterEngine) {
        // Сгенерированные плагины регистрируются, только если фрагмент
        // не работает с движком, переданным извне.
        FlutterHostFragment fragment = flutterFragment;
        // flutterFragment can still be null at this point, so the fragment is looked up by its tag
        // instead.
        if (fragment == null) {
            fragment = (FlutterHostFragment) ((FragmentHost) fragments.host)
                    .fragmentManager.findByTag("flutter_fragment");
        }
        boolean fromGroup = fragment != null && fragment.delegate.externalEngine;
        if (!fromGroup) GeneratedPlugins.register(flutterEngine);
        // The app's own plugins are added whether or not the generated ones were registered.
        flutterEngine.plugins
                .add(new HealthConnectPlugin(null));
        flutterEngine.plugins
                .add(new PushNotificationsPlugin(null));
        flutterEngine.plugins
                .add(new HabitRemindPlugin());
        flutterEngine.plugins
                .add(new SnorePlugin());
        flutterEngine.plugins
                .add(new WidgetsPlugin());
        flutterEngine.plugins
                .add(new DeliveryPlugin());
        // Both channels use MainChannelHandler with this activity and a different second argument
        // (0 for awake, 1 for push).
        new MethodChannel(
                flutterEngine.executor.messenger,
                "ru.evreno.vvellness/awake"
        )
                .setMethodCallHandler(new MainChannelHandler(this, 0));
        MethodChannel pushChannel =
                new MethodChannel(
                        flutterEngine.executor.messenger,
                        "ru.evreno.vvellness/push"
                );
        pushChannel
                .setMethodCallHandler(new MainChannelHandler(this, 1));
        // Storing the channel lets onNewIntent deliver taps directly instead of parking them in
        // pendingPushData.
        this.pushChannel = pushChannel;
        try {
            // DevEnv is loaded by name, so the app builds and runs without it. attach must be
            // static because it is invoked with a null receiver. Catching Throwable also absorbs
            // errors thrown inside attach.
            Class<?> devEnv = Class.forName(
                    "ru.evreno.vvellness_app.DevEnv"
            );
            devEnv.getMethod("attach", EngineHandle.class, Context.class)
                    .invoke(null, flutterEngine, getApplicationContext());
        } catch (Throwable ignored) {
            // Класса DevEnv может не быть — тогда ничего не подключаем.
        }
    }

    @Override
    public final void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // A restored activity has a non-null state, so the original launch intent is not parsed
        // again after recreation.
        if (savedInstanceState == null) {
            // Тап по пушу мог запустить активити: разбираем intent до super.onCreate.
            pendingPushData = parsePushIntent(getIntent());
        }
        super.onCreate(savedInstanceState);
        // Выбираем режим дисплея с наибольшей частотой обновления
        // при текущем разрешении (API 30+).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return;
        try {
            Display display = getDisplay();
            if (display == null) return;
            Display.Mode cur = display.getMode();
            Display.Mode[] modes = display.getSupportedModes();
            // Only modes with the current physical resolution are considered, so the choice
            // changes the refresh rate and not the resolution.
            List<Display.Mode> sameRes = new ArrayList<>();
            for (Display.Mode m : modes) {
                if (m.getPhysicalWidth() == cur.getPhysicalWidth()
                        && m.getPhysicalHeight() == cur.getPhysicalHeight()) {
                    sameRes.add(m);
                }
            }
            Display.Mode best = null;
            for (Display.Mode m : sameRes) {
                if (best == null || m.getRefreshRate() > best.getRefreshRate()) {
                    best = m;
                }
            }
            if (best == null) return;
            // Уже на максимальной частоте — нечего трогать.
            if (best.getRefreshRate() <= cur.getRefreshRate() + 0.5f) return;
            // This line is reached only when best is more than 0.5 Hz above the current rate. For
            // example, 90 against 60 is applied, while 60.2 against 60 is skipped.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The preferred mode is a request to the system, which may choose not to switch.
            lp.preferredDisplayModeId = best.getModeId();
            getWindow().setAttributes(lp);
        } catch (Throwable ignored) {
            // Ошибка выбора режима дисплея не должна ронять запуск.
        }
    }

    @Override
    public final void onNewIntent(@androidx.annotation.NonNull Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this tap's intent rather than the launch
        // intent.
        setIntent(intent);
        Map data = parsePushIntent(intent);
        if (data == null) return;
        MethodChannel channel = pushChannel;
        if (channel == null) {
            // Канала ещё нет — сохраняем данные до его появления.
            pendingPushData = data;
            return;
        }
        // There is no result callback, so the call does not wait for Flutter to answer.
        channel.invokeMethod("opened", data, null);
    }

    /**
     * Разбирает intent тапа по уведомлению. Для action PUSH_OPEN возвращает
     * vv_screen / vv_kind / vv_url (неизвестный экран заменяется на dashboard),
     * иначе null.
     */
    public static Map parsePushIntent(Intent intent) {
        if (intent == null) return null;
        // The action must equal the one HabitRemindWorker sets. Intents without it, such as
        // SnoreListenService's openApp, yield null.
        if (!"ru.evreno.vvellness.PUSH_OPEN".equals(intent.getAction())) return null;
        String screen = intent.getStringExtra("vv_screen");
        // Only five screen names pass. A null or unknown value, such as "profile", becomes
        // "dashboard".
        if (screen == null || (!"dashboard".equals(screen) && !"progress".equals(screen)
                && !"cart".equals(screen) && !"settings".equals(screen)
                && !"game".equals(screen))) {
            screen = "dashboard";
        }
        // Missing extras become empty strings, so the map holds no null values. A habit reminder
        // yields {vv_screen: progress, vv_kind: habit_local, vv_url: ""}.
        return MapsKt.mapOf(
                new Pair("vv_screen", screen),
                new Pair("vv_kind", intent.getStringExtra("vv_kind") != null
                        ? intent.getStringExtra("vv_kind") : ""),
                new Pair("vv_url", intent.getStringExtra("vv_url") != null
                        ? intent.getStringExtra("vv_url") : ""));
    }
}
