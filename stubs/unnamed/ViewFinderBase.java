// Stand-in for a part of androidx.fragment (FragmentContainer's base; library not served).
package unnamed;

public abstract class ViewFinderBase implements ViewFinder {
}
