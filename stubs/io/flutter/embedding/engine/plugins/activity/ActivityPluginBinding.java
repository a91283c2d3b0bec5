// Stand-in for Flutter's ActivityPluginBinding (Flutter engine not served here).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.plugin.common.PluginRegistry;

public final class ActivityPluginBinding {
    public final Activity activity;
    private final List<PluginRegistry.RequestPermissionsResultListener> permissionListeners =
            new CopyOnWriteArrayList<>();
    private final List<PluginRegistry.ActivityResultListener> resultListeners =
            new CopyOnWriteArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener l) {
        permissionListeners.add(l);
    }

    public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener l) {
        permissionListeners.remove(l);
    }

    public void addActivityResultListener(PluginRegistry.ActivityResultListener l) {
        resultListeners.add(l);
    }

    public void removeActivityResultListener(PluginRegistry.ActivityResultListener l) {
        resultListeners.remove(l);
    }

    /** Hands the result to the listeners until one of them takes it. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the first listener that returns true, while Flutter's engine passes the result
        // to every listener and returns whether any of them took it.
        for (PluginRegistry.RequestPermissionsResultListener l : permissionListeners) {
            if (l.onRequestPermissionsResult(requestCode, permissions, grantResults)) return true;
        }
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stops at the first true here as well, while Flutter calls every activity-result
        // listener.
        for (PluginRegistry.ActivityResultListener l : resultListeners) {
            if (l.onActivityResult(requestCode, resultCode, data)) return true;
        }
        return false;
    }
}
