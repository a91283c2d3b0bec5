/*
 * Serves both of MainActivity's own channels with one class, chosen by kind. Kind 0 handles "set",
 * turning the window's keep-screen-on flag on or off. Kind 1 handles "initial", returning the push
 * data the activity holds from its launch. Any other method, or a method sent to the other kind,
 * is answered not implemented.
 */
package unnamed;

import android.view.WindowManager;

import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import ru.evreno.vvellness_app.MainActivity;

/** MainActivity's own channels: kind 0 serves "awake", kind 1 serves "push". */
public final class MainChannelHandler implements MethodChannel.MethodCallHandler {
    private final MainActivity activity;
    /**
     * Only 0 and 1 match a branch; any other value answers every call not implemented.
     */
    private final int kind;

    public MainChannelHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (kind == 0 && "set".equals(call.method)) {
            // A missing "on" clears the flag.
            if (Boolean.TRUE.equals(call.argument("on"))) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            result.success(null);
        } else if (kind == 1 && "initial".equals(call.method)) {
            // The launch tap is answered once, then forgotten.
            Map data = activity.pendingPushData;
            activity.pendingPushData = null;
            // Null when there was no launch push or it was already fetched.
            result.success(data);
        } else {
            result.notImplemented();
        }
    }
}
