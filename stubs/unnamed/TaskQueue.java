// Stand-in for a part of a bundled library (a queue of pending tasks; library not served).
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskQueue {
    private final List<Runnable> tasks = new CopyOnWriteArrayList<>();

    public List<Runnable> getTasks() {
        return tasks;
    }
}
