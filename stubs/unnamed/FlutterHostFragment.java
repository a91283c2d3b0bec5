// Stand-in for Flutter's FlutterFragment (Flutter engine not served here): only whether its engine came from outside.
package unnamed;

public final class FlutterHostFragment {
    public final Delegate delegate;

    public FlutterHostFragment(boolean externalEngine) {
        delegate = new Delegate(externalEngine);
    }

    public static final class Delegate {
        public final boolean externalEngine;

        Delegate(boolean externalEngine) {
            this.externalEngine = externalEngine;
        }
    }
}
