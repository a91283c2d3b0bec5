// Stand-in for a part of androidx lifecycle and savedstate (library not served here).
package unnamed;

public final class KeyOne {
    public final int kind;

    public KeyOne(int kind) {
        this.kind = kind;
    }
}
