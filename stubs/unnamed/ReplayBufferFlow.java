// Stand-in for a part of kotlinx-coroutines (SharedFlowImpl's ring buffer; library internals not served).
package unnamed;

public class ReplayBufferFlow {
    // Ring buffer of a power-of-two length; element i lives at i & (buffer.length - 1).
    public Object[] buffer;
    public long replayIndex;
    public int bufferSize;
    private long head;
    private final int replay;
    private final int capacity;
    private final OverflowPolicy overflow;

    public ReplayBufferFlow(int replay, int bufferCapacity, OverflowPolicy overflow) {
        this.replay = replay;
        this.capacity = replay + bufferCapacity;
        this.overflow = overflow;
        this.buffer = new Object[Integer.highestOneBit(Math.max(1, capacity) * 2 - 1)];
    }

    public final long head() {
        return head;
    }

    // Appends the value; when full, the overflow policy drops the oldest or the new value.
    public synchronized boolean tryEmit(Object value) {
        if (bufferSize == capacity) {
            if (overflow == OverflowPolicy.SUSPEND) {
                return false;
            }
            if (overflow == OverflowPolicy.DROP_LATEST || capacity == 0) {
                return true;
            }
            head++;
            bufferSize--;
        }
        buffer[(int) (head + bufferSize) & (buffer.length - 1)] = value;
        bufferSize++;
        replayIndex = Math.max(head, head + bufferSize - replay);
        return true;
    }
}
