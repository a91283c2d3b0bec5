package unnamed;

import android.os.Build;

import java.security.spec.AlgorithmParameterSpec;
import java.util.Objects;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

/** Static methods to help create GCM parameters. */
public abstract class GcmParameterSpecs {
    public static final SharedPool SHARED_POOL = new SharedPool(2);

    /**
     * Creates new {@link AlgorithmParameterSpec} instance to use as GCM parameters; on Android
     * API level 19 and below an {@link IvParameterSpec} is returned instead.
     *
     * @param parameters buffer holding the IV.
     * @param ivOffset offset of the IV within {@code parameters}.
     * @param ivLength length of the IV.
     */
    public static AlgorithmParameterSpec createParameterSpec(byte[] parameters, int ivOffset, int ivLength) {
        Integer androidApiLevel;
        if (Objects.equals(System.getProperty("java.vendor"), "The Android Project")) {
            androidApiLevel = Build.VERSION.SDK_INT;
        } else {
            androidApiLevel = null;
        }
        if (androidApiLevel != null && androidApiLevel <= Build.VERSION_CODES.KITKAT) {
            return new IvParameterSpec(parameters, ivOffset, ivLength);
        }
        return new GCMParameterSpec(128, parameters, ivOffset, ivLength);
    }
}
