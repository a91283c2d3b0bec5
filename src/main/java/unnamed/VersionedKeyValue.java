/*
 * Lite protocol-buffer style message with three fields: an int version (field 1), a byte value key
 * (field 2) and a KeyParams params message (field 3). Shared LiteMessage code calls dispatch to
 * create instances, builders, schema info and the parser. A single default instance, built and
 * registered during class initialization, backs newBuilder, parseFrom and parser.
 */
package unnamed;

public final class VersionedKeyValue extends LiteMessage {
    private static final VersionedKeyValue DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    public static final int PARAMS_FIELD_NUMBER = 3;
    private static volatile MessageParser PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Bit 0 records whether params_ has been set; only setParams sets it.
     */
    private int bitField0_;
    private KeyParams params_;
    private int version_;
    private ByteValue keyValue_ = ByteValue.EMPTY;

    @Override
    public final Object dispatch(MessageMethod method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedKeyValue();
            case NEW_BUILDER:
                return new VersionedKeyValueBuilder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // Field names after bitField0_ follow field-number order, 1 to 3.
                return new MessageInfoData(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "version_", "keyValue_", "params_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the volatile read skips the lock once PARSER is set, and
                // the second read inside the lock stops two threads from each creating a parser.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedKeyValue.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Byte 1 reports every instance as initialized.
                return (byte) 1;
            default:
                // Any other method throws NullPointerException.
                throw null;
        }
    }

    static {
        VersionedKeyValue versionedKeyValue = new VersionedKeyValue();
        DEFAULT_INSTANCE = versionedKeyValue;
        LiteMessage.registerDefaultInstance(VersionedKeyValue.class, versionedKeyValue);
    }

    public static VersionedKeyValueBuilder newBuilder() {
        return (VersionedKeyValueBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static VersionedKeyValue parseFrom(ByteValue bytes, ExtensionTable extensionRegistryLite) throws InvalidMessageException {
        return (VersionedKeyValue) LiteMessage.parseMessage(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static MessageParser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void setKeyValue(VersionedKeyValue versionedKeyValue, LiteralByteValue value) {
        versionedKeyValue.keyValue_ = value;
    }

    public static void setParams(VersionedKeyValue versionedKeyValue, KeyParams builderValue) {
        versionedKeyValue.params_ = builderValue;
        versionedKeyValue.bitField0_ |= 1;
    }

    public final ByteValue getKeyValue() {
        return this.keyValue_;
    }

    public final KeyParams getParams() {
        KeyParams params = this.params_;
        // An unset params_ reads as the KeyParams default instance rather than null.
        return params == null ? KeyParams.defaultInstance() : params;
    }

    public final int getVersion() {
        return this.version_;
    }
}
