// Stand-in for a part of kotlinx-coroutines (CoroutineContext; library internals not served).
package unnamed;

public interface TaskContext {
}
