/*
 * Singleton encoder whose initializer registers two FieldTag descriptors, tags 1 and 2 with
 * default encoding; encode always throws the exception from Errors.unsupported.
 */
package unnamed;

public final class LiteEncoderConfig implements MessageEncoder {
    public static final LiteEncoderConfig INSTANCE = new LiteEncoderConfig();

    static {
        EncoderRegistry.register(EncoderRegistry.describeTag(FieldTag.class, new FieldTagSpec(1, FieldTagEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describeTag(FieldTag.class, new FieldTagSpec(2, FieldTagEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object encoder) {
        throw Errors.unsupported(obj);
    }
}
