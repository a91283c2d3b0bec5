// Stand-in for a part of androidx.fragment special effects (library not served here).
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class EffectsController {
    public final ViewGroup container;
    public final List<EffectOperation> pendingOperations = new ArrayList<>();
    public final List<EffectOperation> runningOperations = new ArrayList<>();

    public EffectsController(ViewGroup container) {
        this.container = container;
    }

    // Runs a pending operation: its fragment's view takes the operation's final state.
    public void execute(EffectOperation operation) {
        pendingOperations.remove(operation);
        operation.finalState.applyTo(operation.fragment.view, container);
    }
}
