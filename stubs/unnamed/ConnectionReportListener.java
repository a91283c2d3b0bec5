// Stand-in for a part of Play services (a listener for connection outcomes; library not served).
package unnamed;

public interface ConnectionReportListener {
    void onEvent(ConnectionOutcome outcome);
}
