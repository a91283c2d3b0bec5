// Stand-in for a part of Tink (library not served here).
package unnamed;

public final class SharedPool {
    public final int capacity;

    public SharedPool(int capacity) {
        this.capacity = capacity;
    }
}
