// Stand-in for a part of androidx.fragment (FragmentContainer; library not served).
package unnamed;

import android.view.View;

public interface ViewFinder {
    boolean isDialogShown();

    View findViewById(int id);
}
