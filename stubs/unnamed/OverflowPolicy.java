// Stand-in for a part of kotlinx-coroutines (BufferOverflow; library internals not served).
package unnamed;

public enum OverflowPolicy {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}
