// Stand-in for Flutter's BinaryMessenger (Flutter engine not served here): an in-process messenger between Java channels and Dart's part.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();

    void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) platformHandlers.remove(channel);
        else platformHandlers.put(channel, handler);
    }

    /** Dart's part registers what answers Java's invokeMethod on a channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) dartHandlers.remove(channel);
        else dartHandlers.put(channel, handler);
    }

    /** Dart's part calls a method on a channel; unknown channels answer notImplemented. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        deliver(platformHandlers.get(channel), call, result);
    }

    void sendToDart(String channel, MethodCall call, MethodChannel.Result result) {
        deliver(dartHandlers.get(channel), call, result);
    }

    private static void deliver(MethodChannel.MethodCallHandler handler, MethodCall call,
            MethodChannel.Result result) {
        MethodChannel.Result reply = result != null ? result : new MethodChannel.Result() {
            @Override public void success(Object value) {}
            @Override public void error(String code, String message, Object details) {}
            @Override public void notImplemented() {}
        };
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(call, reply);
    }
}
