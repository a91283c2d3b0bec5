// Stand-in for a part of CameraX camera-pipe (library not served here).
package unnamed;

public interface ImageFormatValue {
}
