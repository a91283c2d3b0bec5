// Stand-in for a part of androidx lifecycle and savedstate (library not served here).
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// Keeps insertion order; iterating walks a snapshot, so the map may change meanwhile.
public final class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private final Map<K, V> entries = new LinkedHashMap<>();

    public synchronized V putIfAbsent(K key, V value) {
        return entries.putIfAbsent(key, value);
    }

    @Override
    public synchronized Iterator<Map.Entry<K, V>> iterator() {
        return new ArrayList<>(entries.entrySet()).iterator();
    }
}
