// Stand-in for a part of androidx.lifecycle (per-activity setup; library not served).
package unnamed;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ActivityInitializer {
    public static final Set<Activity> attached = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    // Marks the activity as set up; an activity is attached once.
    public static void attach(Activity activity) {
        attached.add(activity);
    }
}
