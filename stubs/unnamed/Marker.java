// Stand-in for a part of a bundled library's marker types (library not served here).
package unnamed;

public interface Marker {
}
