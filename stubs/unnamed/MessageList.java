// Stand-in for a part of protobuf-lite (library not served here).
package unnamed;

public interface MessageList {
    int size();

    MessageList copyWithCapacity(int capacity);
}
