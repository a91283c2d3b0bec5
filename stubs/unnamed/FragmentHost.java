// Stand-in for androidx.fragment's FragmentHostCallback (androidx.fragment not served here): fragments by tag.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class FragmentHost {
    public final FragmentManager fragmentManager = new FragmentManager();

    public static final class FragmentManager {
        private final Map<String, Object> byTag = new HashMap<>();

        public void add(Object fragment, String tag) {
            byTag.put(tag, fragment);
        }

        public Object findByTag(String tag) {
            return byTag.get(tag);
        }
    }
}
