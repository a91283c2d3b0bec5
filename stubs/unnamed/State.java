// Stand-in for a part of androidx lifecycle and savedstate (library not served here).
package unnamed;

public enum State {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
