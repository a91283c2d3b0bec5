// Stand-in for a part of kotlinx-coroutines (boxed incomplete job states; library internals not served).
package unnamed;

public final class StateBoxes {
    public static final class Box {
        public final Object state;

        public Box(Object state) {
            this.state = state;
        }
    }

    // A boxed state gives the value inside it; any other state is itself.
    public static Object unbox(Object state) {
        return state instanceof Box ? ((Box) state).state : state;
    }
}
