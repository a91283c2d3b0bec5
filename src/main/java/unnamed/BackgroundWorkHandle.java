package unnamed;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Receives the ok flag of "backgroundDone" and lets a worker wait for it. */
public final class BackgroundWorkHandle implements BooleanCallback {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile boolean ok;

    @Override
    public void onResult(boolean value) {
        ok = value;
        done.countDown();
    }

    /**
     * Starts a background engine with the plugin, runs Dart's entrypoint and waits up to timeoutMs
     * for "backgroundDone". True only when it came with ok; the engine is destroyed either way.
     */
    public boolean runInBackgroundEngine(Context context, FlutterPlugin plugin, String entrypoint,
            long timeoutMs) throws InterruptedException {
        EngineHandle engine = new EngineHandle(context);
        try {
            engine.plugins.add(plugin);
            if (!engine.executor.executeDartEntrypoint(entrypoint)) return false;
            return done.await(timeoutMs, TimeUnit.MILLISECONDS) && ok;
        } finally {
            engine.destroy();
        }
    }
}
