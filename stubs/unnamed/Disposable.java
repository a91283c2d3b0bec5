// Stand-in for a part of kotlinx-coroutines (DisposableHandle; library internals not served).
package unnamed;

public interface Disposable {
    void dispose();
}
