// Stand-in for a part of Play services (ConnectionResult; library not served).
package unnamed;

public interface ConnectionOutcome {
}
