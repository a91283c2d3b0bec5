/*
 * Finds views in a dialog, deferring to the parent finder whenever it reports a shown dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DialogViewFinder extends ViewFinderBase {
    public final ViewFinder parentFinder;
    public final DialogHost fragment;

    public DialogViewFinder(DialogHost fragment, ViewFinder parentFinder) {
        this.fragment = fragment;
        this.parentFinder = parentFinder;
    }

    /**
     * True when the parent reports a dialog or fragment.hasDialog is set.
     */
    @Override
    public boolean isDialogShown() {
        return this.parentFinder.isDialogShown() || this.fragment.hasDialog;
    }

    /**
     * The parent takes precedence; otherwise the fragment's dialog is searched, and a null dialog
     * yields null.
     */
    @Override
    public View findViewById(final int id) {
        if (this.parentFinder.isDialogShown()) {
            return this.parentFinder.findViewById(id);
        }
        final Dialog dialog = this.fragment.dialog;
        if (dialog != null) {
            return dialog.findViewById(id);
        }
        return null;
    }
}
