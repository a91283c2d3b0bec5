// Stand-in for a part of Play services (a client's connection listener; library not served).
package unnamed;

public interface ClientListener {
}
