// Stand-in for a part of protobuf-lite (library not served here).
package unnamed;

import java.io.IOException;

public final class InvalidMessageException extends IOException {
    public InvalidMessageException(String message) {
        super(message);
    }
}
