package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Answers a channel call with a value; posted to the main thread. */
public final class MainThreadReply implements Runnable {
    private final MethodChannel.Result result;
    private final Object value;

    /** kind only tells the posting sites apart; both answer the same way. */
    public MainThreadReply(int kind, MethodChannel.Result result, Object value) {
        this.result = result;
        this.value = value;
    }

    @Override
    public void run() {
        result.success(value);
    }
}
