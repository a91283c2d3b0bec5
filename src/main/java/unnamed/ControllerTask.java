/*
 * Runnable carrying a TaskController and an int kind; when run, kind 0 starts the controller, kind
 * 1 stops it, and any other value cancels its observer and clears pending.
 */
package unnamed;

public final class ControllerTask implements Runnable {

    public final int kind;
    public final TaskController target;

    public ControllerTask(TaskController controller, int kind) {
        this.kind = kind;
        this.target = controller;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        TaskController controller = this.target;
        switch (kind) {
            case 0:
                controller.start();
                return;
            case 1:
                controller.stop();
                return;
            default:
                TaskObserver observer = controller.observer;
                if (observer != null) {
                    observer.cancel();
                }
                // The fallback fires only when nothing is pending; pending is nulled either way,
                // so a second run of this kind triggers the fallback.
                if (controller.pending == null) {
                    controller.fallback.trigger();
                }
                controller.pending = null;
                return;
        }
    }
}
