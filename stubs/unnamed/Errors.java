// Stand-in for a part of a bundled library's error and message helpers (library not served here).
package unnamed;

public final class Errors {
    public static UnsupportedOperationException unsupported(Object value) {
        return new UnsupportedOperationException("Cannot encode " + value);
    }

    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
