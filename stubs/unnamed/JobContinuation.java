// Stand-in for a part of kotlinx-coroutines (a job's awaiting continuation; library internals not served).
package unnamed;

public interface JobContinuation extends Resumable {
}
