/*
 * On each activity creation callback, passes the activity to ActivityInitializer.attach; the
 * getClass() call first makes a null activity fail.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class AppLifecycleCallbacks extends ActivityCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        ActivityInitializer.attach(activity);
    }
}
