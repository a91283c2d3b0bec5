// Stand-in for a part of protobuf-lite (library not served here).
package unnamed;

public interface ByteValue {
    ByteValue EMPTY = new LiteralByteValue(new byte[0]);

    int size();
}
