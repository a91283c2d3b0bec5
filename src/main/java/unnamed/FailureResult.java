package unnamed;

import java.io.Serializable;

/** A [Result] that holds the failure [exception]. */
public final class FailureResult implements Serializable {
    /**
     * Stored as given; the constructor does not reject null.
     */
    public final Throwable exception;

    public FailureResult(final Throwable exception) {
        this.exception = exception;
    }
}
