/*
 * Integer flow over a replay buffer that can re-emit its newest buffered value shifted by an
 * amount.
 */
package unnamed;

public final class AccumulatingBuffer extends ReplayBufferFlow implements IntValueFlow {
    // Emits the most recently buffered value plus the given amount.
    public final void addToLast(int amount) {
        synchronized (this) {
            Object[] buffer = this.buffer;
            buffer.getClass();
            // Newest slot is head + bufferSize - 1 masked by length - 1; e.g. head 6, size 3,
            // length 8 gives slot 0.
            tryEmit(amount + ((Number) buffer[(int) (replayIndex + (int) (head() + bufferSize - replayIndex) - 1L) & (buffer.length - 1)]).intValue());
        }
    }

    public AccumulatingBuffer(int replay, int bufferCapacity, OverflowPolicy overflow) {
        super(replay, bufferCapacity, overflow);
    }
}
