// Stand-in for a part of Firebase's protobuf encoder (library not served here).
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pairs each type with its field or tag spec; register only appends the pair to a static list.
 */
public final class EncoderRegistry {
    private static final List<Map.Entry<Class<?>, Object>> FIELDS = new ArrayList<>();

    public static Map.Entry<Class<?>, Object> describeField(Class<?> type, FieldSpec spec) {
        return Map.entry(type, spec);
    }

    public static Map.Entry<Class<?>, Object> describeTag(Class<?> type, FieldTagSpec spec) {
        return Map.entry(type, spec);
    }

    public static Map.Entry<Class<?>, Object> fieldEntry(Class<?> type, FieldSpec spec) {
        return Map.entry(type, spec);
    }

    public static Map.Entry<Class<?>, Object> tagEntry(Class<?> type, TagFieldSpec spec) {
        return Map.entry(type, spec);
    }

    public static synchronized void register(Map.Entry<Class<?>, Object> field) {
        FIELDS.add(field);
    }
}
