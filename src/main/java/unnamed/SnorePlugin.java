/*
 * Serves the snore channel by driving SnoreListenService. "start" starts it as a foreground
 * service with the call's title and text as extras, "stop" stops it, and any other method is
 * answered not implemented.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import ru.evreno.vvellness_app.SnoreListenService;

/** Serves ru.evreno.vvellness/snore: starts and stops night listening. */
public final class SnorePlugin extends ChannelPlugin {
    public SnorePlugin() {
        super("ru.evreno.vvellness/snore");
    }

    @Override
    protected void onCall(Context ctx, MethodCall call, MethodChannel.Result result) {
        Intent service = new Intent(ctx, SnoreListenService.class);
        switch (call.method) {
            case "start":
                // Missing title or text leave the service's own defaults.
                service.putExtra("title", (String) call.argument("title"));
                service.putExtra("text", (String) call.argument("text"));
                ctx.startForegroundService(service);
                // Success is sent as soon as the start is requested, before the service itself
                // runs.
                result.success(null);
                break;
            case "stop":
                ctx.stopService(service);
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
