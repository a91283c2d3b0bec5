// Stand-in for a part of kotlinx-coroutines (a continuation resumed with a value or a failure; library internals not served).
package unnamed;

public interface Resumable {
    void resumeWith(Object result);
}
