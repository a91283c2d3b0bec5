// Stand-in for a part of androidx lifecycle and savedstate (library not served here).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface LifecycleOwner {
    Lifecycle lifecycle();

    SavedStateRegistry savedStateRegistry();

    final class Lifecycle {
        public State state = State.INITIALIZED;
        public final List<ObserverAdapter> observers = new ArrayList<>();

        public void addObserver(ObserverAdapter observer) {
            observers.add(observer);
        }
    }
}
