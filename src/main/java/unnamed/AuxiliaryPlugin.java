package unnamed;

import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import ru.evreno.vvellness_app.SnoreListenService;

/** Serves ru.evreno.vvellness/snore: starts and stops night listening. */
public final class AuxiliaryPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public MethodChannel channel;
    public Context context;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        context = binding.applicationContext;
        channel = new MethodChannel(binding.binaryMessenger, "ru.evreno.vvellness/snore");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        if (channel != null) channel.setMethodCallHandler(null);
        channel = null;
        context = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Context ctx = context;
        if (ctx == null) {
            result.error("no_context", "нет контекста", null);
            return;
        }
        Intent service = new Intent(ctx, SnoreListenService.class);
        switch (call.method) {
            case "start":
                // Missing title or text leave the service's own defaults.
                service.putExtra("title", (String) call.argument("title"));
                service.putExtra("text", (String) call.argument("text"));
                ctx.startForegroundService(service);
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
