// Stand-in for a part of kotlinx-coroutines (JobNode; library internals not served).
package unnamed;

public abstract class CompletionNode {
    public JobCore job;

    public final JobCore job() {
        return job;
    }

    public abstract boolean isTrivial();

    public abstract void handleFailure(Throwable cause);
}
