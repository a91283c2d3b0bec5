// Stand-in for a part of Firebase's protobuf encoder (library not served here).
package unnamed;

public final class FieldTagSpec {
    public final int tag;
    public final FieldTagEncoding encoding;

    public FieldTagSpec(int tag, FieldTagEncoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }
}
