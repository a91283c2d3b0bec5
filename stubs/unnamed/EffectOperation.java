// Stand-in for a part of androidx.fragment special effects (library not served here).
package unnamed;

import android.view.View;

public final class EffectOperation {
    public final VisibilityState finalState;
    public final Fragment fragment;

    public EffectOperation(VisibilityState finalState, Fragment fragment) {
        this.finalState = finalState;
        this.fragment = fragment;
    }

    public static final class Fragment {
        public View view;
    }
}
