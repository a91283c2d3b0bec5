// Stand-in for a part of Play services (GoogleApiManager's client key; library not served).
package unnamed;

public interface ClientKey {
}
