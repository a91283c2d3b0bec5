// Stand-in for a part of CameraX core config (library not served here).
package unnamed;

public interface StreamConfig extends Config {
}
