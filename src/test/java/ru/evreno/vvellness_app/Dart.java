package ru.evreno.vvellness_app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Plays Dart's part: calls a method on a channel and keeps the reply. */
final class Dart implements MethodChannel.Result {
    Object value;
    String error;
    boolean notImplemented;
    boolean answered;

    /** Calls on the caller's thread; on the main thread, queued work (coroutines) runs before it returns. */
    static Dart call(BinaryMessenger messenger, String channel, String method, Object arguments) {
        Dart reply = new Dart();
        messenger.send(channel, new MethodCall(method, arguments), reply);
        if (Looper.myLooper() == Looper.getMainLooper()) shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Override
    public void success(Object result) {
        value = result;
        answered = true;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        error = errorCode;
        answered = true;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        answered = true;
    }

    @Override
    public String toString() {
        return error != null ? "error " + error : notImplemented ? "notImplemented" : String.valueOf(value);
    }
}
