// Stand-in for a part of androidx.fragment (DialogFragment; library not served).
package unnamed;

import android.app.Dialog;

public class DialogHost {
    public boolean hasDialog;
    public Dialog dialog;
}
