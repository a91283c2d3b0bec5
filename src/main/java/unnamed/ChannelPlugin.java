/*
 * Base for plugins that each serve one method channel. Attaching to an engine stores the
 * application context and registers the plugin as the handler of a channel with the fixed name;
 * detaching unregisters it and drops both. Incoming calls go to the subclass's onCall with the
 * stored context, or get a no_context error when the plugin is not attached.
 */
package unnamed;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** A plugin that serves one channel with the engine's application context. */
public abstract class ChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private final String channelName;
    public MethodChannel channel;
    public Context context;

    protected ChannelPlugin(String channelName) {
        this.channelName = channelName;
    }

    /** Answers one call; only called while the plugin is attached. */
    protected abstract void onCall(Context ctx, MethodCall call, MethodChannel.Result result);

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        context = binding.applicationContext;
        channel = new MethodChannel(binding.binaryMessenger, channelName);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // The null check lets a plugin that never attached be detached without throwing.
        if (channel != null) channel.setMethodCallHandler(null);
        channel = null;
        context = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Read once into a local, so onCall gets the same non-null value that was checked.
        Context ctx = context;
        if (ctx == null) {
            result.error("no_context", "нет контекста", null);
            return;
        }
        onCall(ctx, call, result);
    }
}
