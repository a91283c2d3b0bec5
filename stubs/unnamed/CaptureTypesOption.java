// Stand-in for a part of CameraX core config (library not served here).
package unnamed;

public final class CaptureTypesOption {
    public final String id;
    public final Class<?> valueClass;
    public final Object token;

    public CaptureTypesOption(String id, Class<?> valueClass, Object token) {
        this.id = id;
        this.valueClass = valueClass;
        this.token = token;
    }
}
