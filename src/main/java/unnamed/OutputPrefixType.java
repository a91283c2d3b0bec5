/*
 * Each constant pairs a name with a code, and the same name recurs under several codes, such as
 * TINK at codes 0 to 4, 6, 7, 8 and 10. Equality is by reference because equals is not overridden,
 * so two instances with equal name and code still differ; compare against the constants themselves
 * or compare both fields. The constructor is public, so callers can make values outside the listed
 * set.
 */
package unnamed;

public final class OutputPrefixType {

    public static final OutputPrefixType TINK_0 = new OutputPrefixType("TINK", 0);
    public static final OutputPrefixType CRUNCHY_0 = new OutputPrefixType("CRUNCHY", 0);
    public static final OutputPrefixType LEGACY_0 = new OutputPrefixType("LEGACY", 0);
    public static final OutputPrefixType NO_PREFIX_0 = new OutputPrefixType("NO_PREFIX", 0);
    public static final OutputPrefixType TINK_1 = new OutputPrefixType("TINK", 1);
    public static final OutputPrefixType CRUNCHY_1 = new OutputPrefixType("CRUNCHY", 1);
    public static final OutputPrefixType NO_PREFIX_1 = new OutputPrefixType("NO_PREFIX", 1);
    public static final OutputPrefixType TINK_2 = new OutputPrefixType("TINK", 2);
    public static final OutputPrefixType CRUNCHY_2 = new OutputPrefixType("CRUNCHY", 2);
    public static final OutputPrefixType NO_PREFIX_2 = new OutputPrefixType("NO_PREFIX", 2);
    public static final OutputPrefixType TINK_3 = new OutputPrefixType("TINK", 3);
    public static final OutputPrefixType CRUNCHY_3 = new OutputPrefixType("CRUNCHY", 3);
    public static final OutputPrefixType NO_PREFIX_3 = new OutputPrefixType("NO_PREFIX", 3);
    public static final OutputPrefixType TINK_4 = new OutputPrefixType("TINK", 4);
    public static final OutputPrefixType CRUNCHY_4 = new OutputPrefixType("CRUNCHY", 4);
    public static final OutputPrefixType NO_PREFIX_4 = new OutputPrefixType("NO_PREFIX", 4);
    public static final OutputPrefixType FLAT_5 = new OutputPrefixType("FLAT", 5);
    public static final OutputPrefixType HALF_OPENED_5 = new OutputPrefixType("HALF_OPENED", 5);
    public static final OutputPrefixType TINK_6 = new OutputPrefixType("TINK", 6);
    public static final OutputPrefixType CRUNCHY_6 = new OutputPrefixType("CRUNCHY", 6);
    public static final OutputPrefixType LEGACY_6 = new OutputPrefixType("LEGACY", 6);
    public static final OutputPrefixType NO_PREFIX_6 = new OutputPrefixType("NO_PREFIX", 6);
    public static final OutputPrefixType TINK_7 = new OutputPrefixType("TINK", 7);
    public static final OutputPrefixType NO_PREFIX_7 = new OutputPrefixType("NO_PREFIX", 7);
    public static final OutputPrefixType TINK_8 = new OutputPrefixType("TINK", 8);
    public static final OutputPrefixType NO_PREFIX_8 = new OutputPrefixType("NO_PREFIX", 8);
    public static final OutputPrefixType UNKNOWN_KEYMATERIAL_9 = new OutputPrefixType("UNKNOWN_KEYMATERIAL", 9);
    public static final OutputPrefixType SYMMETRIC_9 = new OutputPrefixType("SYMMETRIC", 9);
    public static final OutputPrefixType ASYMMETRIC_PRIVATE_9 = new OutputPrefixType("ASYMMETRIC_PRIVATE", 9);
    public static final OutputPrefixType ASYMMETRIC_PUBLIC_9 = new OutputPrefixType("ASYMMETRIC_PUBLIC", 9);
    public static final OutputPrefixType REMOTE_9 = new OutputPrefixType("REMOTE", 9);
    public static final OutputPrefixType TINK_10 = new OutputPrefixType("TINK", 10);
    public static final OutputPrefixType NO_PREFIX_10 = new OutputPrefixType("NO_PREFIX", 10);

    /**
     * Not unique per constant; for example, TINK_0, CRUNCHY_0, LEGACY_0 and NO_PREFIX_0 all share
     * code 0.
     */
    public final int code;
    /**
     * Repeats across codes, so it alone does not identify a constant.
     */
    public final String name;


    public OutputPrefixType(String name, int code) {
        this.code = code;
        this.name = name;
    }

    /**
     * Codes 0 to 10, which cover every listed constant, print the bare name; any other code wraps
     * it, so name "X" with code 11 or -1 prints "<X>".
     */
    @Override
    public String toString() {
        return switch (this.code) {
            case 0,1,2,3,4,5,6,7,8,9,10 -> this.name;
            default -> "<" + this.name + ">";
        };
    }
}
