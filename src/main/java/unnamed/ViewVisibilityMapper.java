/*
 * Maps Android view visibility to VisibilityState.
 */
package unnamed;

import android.view.View;

public final class ViewVisibilityMapper {

    /**
     * A VISIBLE view with alpha exactly 0.0f counts as INVISIBLE, while alpha 0.01f still maps
     * through its visibility to VISIBLE.
     */
    public static VisibilityState fromView(View view) {
        if (view.getAlpha() == 0.0f && view.getVisibility() == View.VISIBLE) {
            return VisibilityState.INVISIBLE;
        }
        return fromVisibility(view.getVisibility());
    }

    /**
     * Values other than VISIBLE, INVISIBLE or GONE are logged and return null, so callers must
     * handle null.
     */
    public static VisibilityState fromVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            return VisibilityState.VISIBLE;
        }
        if (visibility == View.INVISIBLE) {
            return VisibilityState.INVISIBLE;
        }
        if (visibility == View.GONE) {
            return VisibilityState.GONE;
        }
        Logs.error(Errors.concat(visibility, "Unknown visibility "));
        return null;
    }
}
