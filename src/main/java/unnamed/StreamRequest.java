/*
 * An immutable request carrying a stream list, headers, attributes, filters and an optional
 * template, where a bit mask in the constructor swaps chosen arguments for empty defaults.
 * toString prints only the streams, the template and the identity hash.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Запрос по набору потоков [streams] с необязательным шаблоном [template].
 */
public final class StreamRequest {
    public final Map headers;
    public final List filters;
    public final Map attributes;
    public final Template template;
    public final List streams;

    /**
     * Биты [defaultsMask] 2, 4 и 8 заменяют headers, attributes и filters пустыми коллекциями,
     * бит 16 задаёт template = null.
     */
    public StreamRequest(
            final List streams,
            LinkedHashMap headers,
            LinkedHashMap attributes,
            ArrayList filters,
            Template template,
            final int defaultsMask
    ) {
        Map headerMap = headers;
        Map attributeMap = attributes;
        List filterList = filters;
        // Example: defaultsMask 6 sets bits 2 and 4, so headers and attributes become empty maps
        // while the filters argument is kept. Streams is never replaced.
        if ((defaultsMask & 2) != 0) {
            headerMap = MapsKt.emptyMap();
        }
        if ((defaultsMask & 4) != 0) {
            attributeMap = MapsKt.emptyMap();
        }
        if ((defaultsMask & 8) != 0) {
            filterList = CollectionsKt.emptyList();
        }
        this.streams = streams;
        this.headers = headerMap;
        this.attributes = attributeMap;
        this.filters = filterList;
        this.template = (defaultsMask & 0x10) != 0 ? null : template;
    }

    @Override
    public String toString() {
        // The template part is left out entirely when template is null.
        final String templatePart = template != null ? ", template=" + Template.describe(template.value) : "";
        return "Request(streams=" + streams + templatePart + ")@" + Integer.toHexString(hashCode());
    }
}
