// Stand-in for a part of androidx.fragment special effects (library not served here).
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public enum VisibilityState {
    VISIBLE,
    INVISIBLE,
    GONE;

    // Gives the view this visibility, adding it to the container first when it is to be shown.
    public void applyTo(View view, ViewGroup container) {
        switch (this) {
            case VISIBLE:
                if (view.getParent() == null) {
                    container.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                return;
            case INVISIBLE:
                view.setVisibility(View.INVISIBLE);
                return;
            default:
                view.setVisibility(View.GONE);
        }
    }
}
