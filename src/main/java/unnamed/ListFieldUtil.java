package unnamed;

public final class ListFieldUtil {
    // Swaps an immutable list at the offset for a larger mutable copy.
    public static MessageList mutableListAt(long offset, Object message) {
        MessageList list = (MessageList) UnsafeAccess.MEMORY.getObject(offset, message);
        if (!((BaseMessageList) list).mutable) {
            int size = list.size();
            MessageList copy = list.copyWithCapacity(size == 0 ? 10 : size * 2);
            UnsafeAccess.putObject(message, offset, copy);
            return copy;
        }
        return list;
    }
}
