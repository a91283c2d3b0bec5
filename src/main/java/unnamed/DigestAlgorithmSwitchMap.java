package unnamed;

public abstract class DigestAlgorithmSwitchMap {
    public static final int[] $SwitchMap$unnamed$DigestAlgorithm = new int[DigestAlgorithm.values().length];

    static {
        try {
            $SwitchMap$unnamed$DigestAlgorithm[DigestAlgorithm.SHA1.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$unnamed$DigestAlgorithm[DigestAlgorithm.SHA224.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$unnamed$DigestAlgorithm[DigestAlgorithm.SHA256.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$unnamed$DigestAlgorithm[DigestAlgorithm.SHA384.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$unnamed$DigestAlgorithm[DigestAlgorithm.SHA512.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
    }
}
