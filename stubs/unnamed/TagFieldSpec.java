// Stand-in for a part of Firebase's protobuf encoder (library not served here).
package unnamed;

public final class TagFieldSpec {
    public final int tag;
    public final TagPolicy encoding;

    public TagFieldSpec(int tag, TagPolicy encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }
}
