/*
 * Wraps a StreamConfig and returns it from getConfig; CAPTURE_TYPES declares a List-typed option
 * under a fixed id with a null third argument.
 */
package unnamed;

import java.util.List;

public final class StreamSharingConfig implements ConfigSource, Sharable, OptionHolder {
    public final StreamConfig config;

    public static final CaptureTypesOption CAPTURE_TYPES;

    static {
         CAPTURE_TYPES = new CaptureTypesOption("camerax.core.streamSharing.captureTypes", List.class, null);
    }


    public StreamSharingConfig(StreamConfig config) {
        this.config = config;
    }



    @Override
    public Config getConfig() {
        return config;
    }
}
