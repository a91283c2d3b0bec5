// Stand-in for a part of androidx lifecycle and savedstate (library not served here).
package unnamed;

public final class KeyTwo {
    public final int kind;

    public KeyTwo(int kind) {
        this.kind = kind;
    }
}
