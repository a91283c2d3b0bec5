// Stand-in for a part of CameraX camera-pipe (library not served here).
package unnamed;

public final class Template {
    public final int value;

    public Template(int value) {
        this.value = value;
    }

    // Names the CameraDevice request template with this value.
    public static String describe(int value) {
        switch (value) {
            case 1:
                return "TEMPLATE_PREVIEW";
            case 2:
                return "TEMPLATE_STILL_CAPTURE";
            case 3:
                return "TEMPLATE_RECORD";
            case 4:
                return "TEMPLATE_VIDEO_SNAPSHOT";
            case 5:
                return "TEMPLATE_ZERO_SHUTTER_LAG";
            case 6:
                return "TEMPLATE_MANUAL";
            default:
                return "UNKNOWN-" + value;
        }
    }
}
