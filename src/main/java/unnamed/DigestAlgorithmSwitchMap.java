/*
 * Maps each DigestAlgorithm ordinal to a case number, 1 for SHA1 through 5 for SHA512, for switch
 * statements; unlisted ordinals stay 0.
 */
package unnamed;

public abstract class DigestAlgorithmSwitchMap {
    public static final int[] CASE_BY_ORDINAL = new int[DigestAlgorithm.values().length];

    static {
        // Each lookup is guarded separately, so a constant missing at run time raises
        // NoSuchFieldError and leaves only its own slot at 0.
        try {
            CASE_BY_ORDINAL[DigestAlgorithm.SHA1.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            CASE_BY_ORDINAL[DigestAlgorithm.SHA224.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            CASE_BY_ORDINAL[DigestAlgorithm.SHA256.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            CASE_BY_ORDINAL[DigestAlgorithm.SHA384.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            CASE_BY_ORDINAL[DigestAlgorithm.SHA512.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
    }
}
