// Stand-in for a part of protobuf-lite (library not served here).
package unnamed;

public final class MessageInfoData {
    public final LiteMessage defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageInfoData(LiteMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
