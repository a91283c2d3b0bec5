/*
 * Runnable bound to an EffectsController and one EffectOperation: kind 0 executes the operation,
 * kind 1 applies its final visibility state to the fragment's view in the controller's container,
 * and any other value drops it from both pending and running lists.
 */
package unnamed;

import android.view.View;

public final class ViewActionTask implements Runnable {

    public final int kind;
    public final EffectsController controller;
    public final EffectOperation entry;

    public ViewActionTask(EffectsController controller, EffectOperation entry, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.entry = entry;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        EffectOperation entry = this.entry;
        EffectsController controller = this.controller;

        switch (kind) {
            case 0:
                controller.execute(entry);
                return;
            case 1:
                // Skipped once the operation has left the pending list, so a removed operation
                // never touches its view.
                if (controller.pendingOperations.contains(entry)) {
                    VisibilityState visibilityState = entry.finalState;
                    View view = entry.fragment.view;
                    // Throws NullPointerException if the fragment has no view.
                    view.getClass();
                    visibilityState.applyTo(view, controller.container);
                    return;
                }
                return;
            default:
                controller.pendingOperations.remove(entry);
                controller.runningOperations.remove(entry);
                return;
        }
    }
}
