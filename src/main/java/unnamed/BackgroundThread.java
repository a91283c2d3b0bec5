package unnamed;

/** Runs a widget action off the main thread. */
public final class BackgroundThread extends Thread {
    public BackgroundThread(Runnable task) {
        super(task, "vv-widget-action");
    }
}
