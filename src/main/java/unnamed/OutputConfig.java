/*
 * Holds the description of one output stream: id, size, format, name and optional camera settings,
 * plus a stream handle that can be set later. The constructor rejects a null size or name, while
 * the other settings may be null. isValid checks the pairing of use case and mirror mode, and
 * toString labels the output by its id.
 */
package unnamed;

import android.util.Size;

/**
 * Configuration for an individual output stream.
 */
public final class OutputConfig {
    /**
     * The only non-final field, so it can be assigned after construction.
     */
    public StreamHandle streamHandle;
    public final int outputId;
    public final Size size;
    public final int format;
    public final String name;
    public final DynamicRangeValue dynamicRange;
    public final ImageFormatValue imageFormat;
    public final StreamUseCaseValue streamUseCase;
    public final SensorPixelModeValue sensorPixelMode;

    public final MirrorModeValue mirrorMode;

    public OutputConfig(int outputId, int format, SensorPixelModeValue sensorPixelMode, ImageFormatValue imageFormat, DynamicRangeValue dynamicRange, StreamUseCaseValue streamUseCase, MirrorModeValue mirrorMode, Size size, String name) {
        // getClass throws NullPointerException on a null size or name before any field is
        // assigned.
        size.getClass();
        name.getClass();
        this.outputId = outputId;
        this.size = size;
        this.format = format;
        this.name = name;
        this.dynamicRange = dynamicRange;
        this.imageFormat = imageFormat;
        this.streamUseCase = streamUseCase;
        this.sensorPixelMode = sensorPixelMode;
        this.mirrorMode = mirrorMode;
    }

    // False only when both the use case and the mirror mode are set to values outside the accepted ones.
    public final boolean isValid() {
        StreamUseCaseValue streamUseCase = this.streamUseCase;
        if (streamUseCase != null) {
            long useCaseValue = streamUseCase.value;
            // Use cases 0, 1 and 3 pass whatever the mirror mode; e.g. use case 2 with mirror mode
            // 2 fails, while use case 2 with mirror mode null or 1 passes.
            if (!StreamUseCaseValue.valueEquals(useCaseValue, 0L)) {
                if (!StreamUseCaseValue.valueEquals(useCaseValue, 1L)) {
                    if (!StreamUseCaseValue.valueEquals(useCaseValue, 3L)) {
                        MirrorModeValue mirrorMode = this.mirrorMode;
                        if (mirrorMode != null) {
                            long mirrorValue = mirrorMode.value;
                            if (!MirrorModeValue.valueEquals(mirrorValue, 0L) && !MirrorModeValue.valueEquals(mirrorValue, 1L)) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return true;
    }

    public final String toString() {
        return Errors.withPrefix(this.outputId, "Output-");
    }
}
