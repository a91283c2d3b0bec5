// Stand-in for a part of kotlinx-coroutines (a shared flow of ints; library internals not served).
package unnamed;

public interface IntValueFlow {
}
