// Stand-in for a part of androidx lifecycle and savedstate (library not served here).
package unnamed;

public final class ObserverAdapter {
    public final int kind;
    public final Object target;

    public ObserverAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
