// Stand-in for a part of a bundled library's defaults holder (library not served here).
package unnamed;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
}
