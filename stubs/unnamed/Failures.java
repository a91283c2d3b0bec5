// Stand-in for a part of kotlinx-coroutines (wrapping a failure as a kotlin.Result; library internals not served).
package unnamed;

import kotlin.ResultKt;

public final class Failures {
    // The value resumeWith takes for a failed kotlin.Result.
    public static Object failureOf(Throwable cause) {
        return ResultKt.createFailure(cause);
    }
}
