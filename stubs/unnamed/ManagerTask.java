// Stand-in for a part of Play services (a task run on GoogleApiManager's handler; library not served).
package unnamed;

public final class ManagerTask implements Runnable {
    public final MessageDispatcher dispatcher;
    public final ConnectionOutcome outcome;

    public ManagerTask(MessageDispatcher dispatcher, ConnectionOutcome outcome, int kind, boolean flag) {
        this.dispatcher = dispatcher;
        this.outcome = outcome;
    }

    // On the handler's thread, hands the outcome to the dispatcher's client.
    @Override
    public void run() {
        dispatcher.dispatchLocal(outcome);
    }
}
