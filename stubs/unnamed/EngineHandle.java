// Stand-in for Flutter's FlutterEngine (Flutter engine not served here): plugin registry and Dart executor; Dart's part is a callback.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * Runs no Dart, unlike Flutter's FlutterEngine: executeDartEntrypoint calls a Java callback
 * registered by name and reports whether one existed, and destroy only detaches plugins.
 */
public final class EngineHandle {
    /** Dart entrypoints by name, registered by the example or a test in Dart's place. */
    private static final Map<String, Consumer<BinaryMessenger>> ENTRYPOINTS = new ConcurrentHashMap<>();

    public final Plugins plugins;
    public final Executor executor = new Executor();

    public EngineHandle(Context context) {
        plugins = new Plugins(new FlutterPlugin.FlutterPluginBinding(
                context.getApplicationContext(), executor.messenger));
    }

    public static void registerEntrypoint(String name, Consumer<BinaryMessenger> entrypoint) {
        if (entrypoint == null) ENTRYPOINTS.remove(name);
        else ENTRYPOINTS.put(name, entrypoint);
    }

    /** Detaches the activity and every plugin. */
    public void destroy() {
        plugins.detachFromActivity();
        for (FlutterPlugin plugin : plugins.all) plugin.onDetachedFromEngine(plugins.binding);
        plugins.all.clear();
    }

    public static final class Executor {
        public final BinaryMessenger messenger = new BinaryMessenger();

        /** Runs the named Dart entrypoint; false when none is registered. */
        public boolean executeDartEntrypoint(String name) {
            Consumer<BinaryMessenger> entrypoint = ENTRYPOINTS.get(name);
            if (entrypoint == null) return false;
            entrypoint.accept(messenger);
            return true;
        }
    }

    public static final class Plugins {
        final List<FlutterPlugin> all = new ArrayList<>();
        final FlutterPlugin.FlutterPluginBinding binding;
        ActivityPluginBinding activityBinding;

        Plugins(FlutterPlugin.FlutterPluginBinding binding) {
            this.binding = binding;
        }

        /**
         * Unlike Flutter's registry, which skips a plugin whose class is already added, this
         * attaches a repeated class again.
         */
        public void add(FlutterPlugin plugin) {
            all.add(plugin);
            plugin.onAttachedToEngine(binding);
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        public void attachToActivity(Activity activity) {
            activityBinding = new ActivityPluginBinding(activity);
            for (FlutterPlugin plugin : all) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        public void detachFromActivity() {
            if (activityBinding == null) return;
            for (FlutterPlugin plugin : all) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
            }
            activityBinding = null;
        }

        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            return activityBinding != null
                    && activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return activityBinding != null && activityBinding.onActivityResult(requestCode, resultCode, data);
        }
    }
}
