// Stand-in for a part of Firebase's protobuf encoder (library not served here).
package unnamed;

public final class FieldSpec {
    public final int tag;
    public final Enum<?> encoding;

    public FieldSpec(int tag, Enum<?> encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }
}
