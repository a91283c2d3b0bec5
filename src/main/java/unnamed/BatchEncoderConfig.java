/*
 * Singleton encoder whose class initializer registers three BatchFieldTag descriptors, tags 1 to
 * 3, each with default encoding; encode always throws the exception from Errors.unsupported.
 */
package unnamed;

public final class BatchEncoderConfig implements MessageEncoder {
    public static final BatchEncoderConfig INSTANCE = new BatchEncoderConfig();

    static {
        // Runs once, during class initialization, after INSTANCE is created.
        EncoderRegistry.register(EncoderRegistry.describeField(BatchFieldTag.class, new FieldSpec(1, BatchFieldEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describeField(BatchFieldTag.class, new FieldSpec(2, BatchFieldEncoding.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describeField(BatchFieldTag.class, new FieldSpec(3, BatchFieldEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object encoder) {
        throw Errors.unsupported(obj);
    }
}
