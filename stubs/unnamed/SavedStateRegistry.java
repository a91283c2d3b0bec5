// Stand-in for a part of androidx lifecycle and savedstate (library not served here).
package unnamed;

public final class SavedStateRegistry {
    public final SafeIterableMap<String, SavedStateProvider> components = new SafeIterableMap<>();

    public void registerSavedStateProvider(String key, SavedStateProvider provider) {
        if (components.putIfAbsent(key, provider) != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
    }
}
