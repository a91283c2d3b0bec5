// Stand-in for a part of a bundled library (a start/stop task controller; library not served).
package unnamed;

public abstract class TaskController {
    public TaskObserver observer;
    public Object pending;
    public Trigger fallback;

    public abstract void start();

    public abstract void stop();

    public interface Trigger {
        void trigger();
    }
}
