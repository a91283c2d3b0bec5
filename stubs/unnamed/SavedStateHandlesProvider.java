// Stand-in for a part of androidx lifecycle and savedstate (library not served here).
package unnamed;

public final class SavedStateHandlesProvider implements SavedStateProvider {
    public final SavedStateRegistry registry;
    public final SavedStateRegistryOwner owner;

    public SavedStateHandlesProvider(SavedStateRegistry registry, SavedStateRegistryOwner owner) {
        this.registry = registry;
        this.owner = owner;
    }
}
