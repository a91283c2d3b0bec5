// Stand-in for a part of Play services (a client's connection session; library not served).
package unnamed;

public interface ConnectionSession {
}
