// Stand-in for a part of protobuf-lite (library not served here).
package unnamed;

public abstract class BaseMessageList implements MessageList {
    public boolean mutable = true;
}
