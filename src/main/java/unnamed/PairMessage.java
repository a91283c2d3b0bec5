/*
 * Holds two double values read through getters, and answers every other message operation through
 * one integer-coded dispatch method that returns flags, schema info, new instances, builders or a
 * parser.
 */
package unnamed;

public final class PairMessage extends GeneratedMessage implements PairMessageOrBuilder {
    private static final PairMessage DEFAULT_INSTANCE = new PairMessage();
    private int bitField0;
    private double firstValue;
    private double secondValue;
    private byte memoizedIsInitialized = 2;

    static {
        // Registers the shared default instance with the base class when the class loads, before
        // any instance is requested.
        GeneratedMessage.registerDefaultInstance(PairMessage.class, DEFAULT_INSTANCE);
    }

    public static PairMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Handles the message operations selected by the given method code.
    @Override
    public final Object dynamicMethod(int methodCode, GeneratedMessage obj) {
        // Codes are 1-based: code 5 becomes case 4 and returns a builder seeded from the default
        // instance, while any code outside 1 to 7 throws.
        switch (methodCode - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                // A null argument stores 0 and any non-null argument stores 1.
                this.memoizedIsInitialized = obj == null ? (byte) 0 : (byte) 1;
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new PairMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return new DefaultParser();
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final double getFirstValue() {
        return this.firstValue;
    }

    public final double getSecondValue() {
        return this.secondValue;
    }
}
