/*
 * Routes connection outcomes for one client key. onEvent posts each outcome to the manager's
 * handler as a ManagerTask, while dispatchLocal looks the key up in the manager's client map and
 * passes the outcome straight to that client. The remaining fields start as null or false.
 */
package unnamed;

import java.util.Set;

public final class MessageDispatcher implements ConnectionReportListener {
    public final ClientKey key;
    public final ClientListener listener;
    public final ClientManager manager;
    public ConnectionSession current = null;
    public Set subscribers = null;
    public boolean closed = false;

    public MessageDispatcher(ClientManager manager, ClientListener listener, ClientKey key) {
        this.manager = manager;
        this.listener = listener;
        this.key = key;
    }

    public final void dispatchLocal(final ConnectionOutcome outcome) {
        ManagedClient client = this.manager.clients.get(this.key);
        // A key with no registered client drops the outcome without any error.
        if (client != null) {
            client.handleConnectionOutcome(outcome);
        }
    }

    // Hands the outcome over to the manager's handler thread.
    @Override
    public final void onEvent(final ConnectionOutcome outcome) {
        this.manager.handler.post(new ManagerTask(this, outcome, 8, false));
    }
}
