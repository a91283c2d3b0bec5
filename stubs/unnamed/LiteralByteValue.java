// Stand-in for a part of protobuf-lite (library not served here).
package unnamed;

public final class LiteralByteValue implements ByteValue {
    public final byte[] bytes;

    public LiteralByteValue(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int size() {
        return bytes.length;
    }
}
