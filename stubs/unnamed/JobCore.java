// Stand-in for a part of kotlinx-coroutines (JobSupport's state; library internals not served).
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class JobCore {
    public static final AtomicReferenceFieldUpdater<JobCore, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(JobCore.class, Object.class, "state");

    public volatile Object state;
}
