/*
 * Registers one FieldMessage.class entry, field 1 with default policy, when the class initializes;
 * encode never returns normally.
 */
package unnamed;

public final class SingleFieldEncoder implements MessageEncoder {
    public static final SingleFieldEncoder instance = new SingleFieldEncoder();

    static {
        EncoderRegistry.register(EncoderRegistry.fieldEntry(FieldMessage.class, new FieldSpec(1, FieldPolicy.DEFAULT)));
    }

    @Override
    public void encode(Object message, Object writer) {
        throw Errors.unsupported(message);
    }
}
