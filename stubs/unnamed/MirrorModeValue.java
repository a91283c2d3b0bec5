// Stand-in for a part of CameraX camera-pipe (library not served here).
package unnamed;

public final class MirrorModeValue {
    public final long value;

    public MirrorModeValue(long value) {
        this.value = value;
    }

    public static boolean valueEquals(long first, long second) {
        return first == second;
    }
}
