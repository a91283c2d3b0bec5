/*
 * Registers a single SavedStateHandlesProvider in a lifecycle owner's saved state registry, but
 * only while the lifecycle is INITIALIZED or CREATED. It first scans the registry for the provider
 * key and, when the key is absent, registers a new provider and adds an observer wrapping it to
 * the lifecycle.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Attaches the SavedStateHandles provider to a saved state registry.
 */
public abstract class SavedStateHandleSupport {
    public static final KeyOne firstKey = new KeyOne(26);

    public static final KeyTwo secondKey = new KeyTwo(26);

    public static final KeyThree thirdKey = new KeyThree(26);

    /**
     * Registers a SavedStateHandles provider unless one is already registered.
     *
     * <p>The lifecycle must be INITIALIZED or CREATED.
     */
    public static void attachSavedStateHandles(final LifecycleOwner lifecycleOwner) {
        final State state = lifecycleOwner.lifecycle().state;
        if (state == State.INITIALIZED
                || state == State.CREATED) {
            final SavedStateRegistry savedStateRegistry = lifecycleOwner
                    .savedStateRegistry();
            SavedStateProvider existing = null;
            // Linear scan over the registered entries, stopping at the first whose key equals the
            // provider key.
            final Iterator iterator = ((SafeIterableMap) savedStateRegistry.components).iterator();
            while (iterator.hasNext()) {
                final Map.Entry entry = (Map.Entry) iterator.next();
                if (Intrinsics.areEqual(entry.getKey(),
                        "androidx.lifecycle.internal.SavedStateHandlesProvider")) {
                    existing = (SavedStateProvider) entry.getValue();
                    break;
                }
            }
            // Registering only when nothing is found keeps repeated calls from adding a second
            // provider or observer.
            if (existing == null) {
                final SavedStateHandlesProvider restored = new SavedStateHandlesProvider(
                        savedStateRegistry,
                        (SavedStateRegistryOwner) lifecycleOwner
                );
                savedStateRegistry.registerSavedStateProvider(
                        "androidx.lifecycle.internal.SavedStateHandlesProvider",
                        restored
                );
                lifecycleOwner.lifecycle().addObserver(new ObserverAdapter(4, restored));
            }
        } else {
            // Any other state only logs an error: nothing is registered and no exception is
            // thrown.
            Logs.error("Failed requirement.");
        }
    }
}
