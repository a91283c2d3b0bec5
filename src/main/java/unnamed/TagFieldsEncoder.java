/*
 * On class initialization, registers eleven TagMessage.class entries numbered 1 through 11, each
 * with the default tag policy; encode never returns normally.
 */
package unnamed;

public final class TagFieldsEncoder implements MessageEncoder {
    public static final TagFieldsEncoder instance = new TagFieldsEncoder();

    static {
        EncoderRegistry.register(EncoderRegistry.tagEntry(TagMessage.class, new TagFieldSpec(1, TagPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.tagEntry(TagMessage.class, new TagFieldSpec(2, TagPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.tagEntry(TagMessage.class, new TagFieldSpec(3, TagPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.tagEntry(TagMessage.class, new TagFieldSpec(4, TagPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.tagEntry(TagMessage.class, new TagFieldSpec(5, TagPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.tagEntry(TagMessage.class, new TagFieldSpec(6, TagPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.tagEntry(TagMessage.class, new TagFieldSpec(7, TagPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.tagEntry(TagMessage.class, new TagFieldSpec(8, TagPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.tagEntry(TagMessage.class, new TagFieldSpec(9, TagPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.tagEntry(TagMessage.class, new TagFieldSpec(10, TagPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.tagEntry(TagMessage.class, new TagFieldSpec(11, TagPolicy.DEFAULT)));
    }

    /**
     * Throws whatever Errors.unsupported builds for the message, whatever the message and writer.
     */
    @Override
    public void encode(Object message, Object writer) {
        throw Errors.unsupported(message);
    }
}
