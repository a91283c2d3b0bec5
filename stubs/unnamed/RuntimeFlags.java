// Stand-in for a part of Tink (library not served here).
package unnamed;

public final class RuntimeFlags {
    public static int value;
}
