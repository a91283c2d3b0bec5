/*
 * On class initialization, registers two FieldMessage.class entries, field numbers 1 and 2 with
 * default policy; encode never returns normally.
 */
package unnamed;

public final class PairFieldEncoder implements MessageEncoder {
    public static final PairFieldEncoder instance = new PairFieldEncoder();

    static {
        EncoderRegistry.register(EncoderRegistry.fieldEntry(FieldMessage.class, new FieldSpec(1, FieldPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.fieldEntry(FieldMessage.class, new FieldSpec(2, FieldPolicy.DEFAULT)));
    }

    @Override
    public void encode(Object message, Object writer) {
        throw Errors.unsupported(message);
    }
}
