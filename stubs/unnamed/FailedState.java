// Stand-in for a part of kotlinx-coroutines (CompletedExceptionally; library internals not served).
package unnamed;

public class FailedState {
    public final Throwable cause;

    public FailedState(Throwable cause) {
        this.cause = cause;
    }
}
