// Stand-in for a part of Tink (library not served here).
package unnamed;

public final class KeyParams {
    private static final KeyParams DEFAULT_INSTANCE = new KeyParams();

    public static KeyParams defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
