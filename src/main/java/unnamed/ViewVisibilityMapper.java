package unnamed;

import android.view.View;

public final class ViewVisibilityMapper {

    public static VisibilityState fromView(View view) {
        view.getClass();
        if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
            return VisibilityState.INVISIBLE;
        }
        return fromVisibility(view.getVisibility());
    }

    public static VisibilityState fromVisibility(int visibility) {
        if (visibility == 0) {
            return VisibilityState.VISIBLE;
        }
        if (visibility == 4) {
            return VisibilityState.INVISIBLE;
        }
        if (visibility == 8) {
            return VisibilityState.GONE;
        }
        Logs.error(Errors.concat(visibility, "Unknown visibility "));
        return null;
    }
}
