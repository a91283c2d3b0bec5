/*
 * Finishes the given activity on any click, so the rationale screen closes when its button is
 * pressed.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/** The rationale screen's button: closes the screen. */
public final class RationaleButtonListener implements View.OnClickListener {
    private final Activity activity;

    public RationaleButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
