/*
 * Singleton encoder whose class initializer registers five FieldTag descriptors, tags 1 through 5,
 * each with default encoding; encode always throws the exception built by Errors.unsupported.
 */
package unnamed;

public final class SessionEncoderConfig implements MessageEncoder {
    public static final SessionEncoderConfig INSTANCE = new SessionEncoderConfig();

    static {
        // Runs once, during class initialization, right after INSTANCE is created.
        EncoderRegistry.register(EncoderRegistry.describeTag(FieldTag.class, new FieldTagSpec(1, FieldTagEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describeTag(FieldTag.class, new FieldTagSpec(2, FieldTagEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describeTag(FieldTag.class, new FieldTagSpec(3, FieldTagEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describeTag(FieldTag.class, new FieldTagSpec(4, FieldTagEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describeTag(FieldTag.class, new FieldTagSpec(5, FieldTagEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object encoder) {
        throw Errors.unsupported(obj);
    }
}
