// Stand-in for a part of protobuf-lite (library not served here).
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LiteMessage {
    private static final Map<Class<?>, LiteMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    public abstract Object dispatch(MessageMethod method);

    public static void registerDefaultInstance(Class<?> type, LiteMessage defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    public final Object createBuilder() {
        return dispatch(MessageMethod.NEW_BUILDER);
    }

    public final MessageParser getParserForType() {
        return (MessageParser) dispatch(MessageMethod.GET_PARSER);
    }

    // The field schema of these messages is stripped (empty info string), so only the empty
    // encoding, a message with every field at its default, can be read.
    public static Object parseMessage(LiteMessage defaultInstance, ByteValue bytes, ExtensionTable extensions)
            throws InvalidMessageException {
        if (bytes.size() != 0) {
            throw new InvalidMessageException("No field schema to read " + bytes.size() + " bytes");
        }
        return defaultInstance.dispatch(MessageMethod.NEW_MUTABLE_INSTANCE);
    }
}
