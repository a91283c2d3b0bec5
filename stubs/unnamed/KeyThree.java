// Stand-in for a part of androidx lifecycle and savedstate (library not served here).
package unnamed;

public final class KeyThree {
    public final int kind;

    public KeyThree(int kind) {
        this.kind = kind;
    }
}
