/*
 * Registers three FieldMessage.class entries, fields 1, 2 and 3 with default policy, at class
 * initialization, so touching instance is enough to register them; encode never returns normally.
 */
package unnamed;

public final class TripleFieldEncoder implements MessageEncoder {
    public static final TripleFieldEncoder instance = new TripleFieldEncoder();

    static {
        EncoderRegistry.register(EncoderRegistry.fieldEntry(FieldMessage.class, new FieldSpec(1, FieldPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.fieldEntry(FieldMessage.class, new FieldSpec(2, FieldPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.fieldEntry(FieldMessage.class, new FieldSpec(3, FieldPolicy.DEFAULT)));
    }

    @Override
    public void encode(Object message, Object writer) {
        throw Errors.unsupported(message);
    }
}
