// Stand-in for a part of a bundled library's logging helper (library not served here).
package unnamed;

import android.util.Log;

public final class Logs {
    public static void error(String message) {
        Log.e("unnamed", message);
    }
}
