// Stand-in for a part of androidx.lifecycle (activity flag constants; library not served).
package unnamed;

public interface ActivityFlags {
    int DEFAULT_FLAG = 0;
}
