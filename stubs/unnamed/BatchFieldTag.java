// Stand-in for a part of Firebase's protobuf encoder (library not served here).
package unnamed;

public interface BatchFieldTag {
}
