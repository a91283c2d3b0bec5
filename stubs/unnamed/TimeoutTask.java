// Stand-in for a part of kotlinx-coroutines (a block run on timeout; library internals not served).
package unnamed;

public interface TimeoutTask {
    void run();
}
