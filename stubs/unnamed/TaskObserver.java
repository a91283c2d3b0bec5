// Stand-in for a part of a bundled library (an observer of a controller's task; library not served).
package unnamed;

public interface TaskObserver {
    void cancel();
}
