// Stand-in for a part of protobuf-lite (library not served here).
package unnamed;

public final class MessageBuilder {
    public final GeneratedMessage defaultInstance;

    public MessageBuilder(GeneratedMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
