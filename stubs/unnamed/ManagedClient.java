// Stand-in for a part of Play services (a client GoogleApiManager keeps; library not served).
package unnamed;

public interface ManagedClient {
    void handleConnectionOutcome(ConnectionOutcome outcome);
}
