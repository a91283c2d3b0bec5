/*
 * Final LiteWrapperBase subclass whose clone() delegates to copy() and whose getHandle() returns
 * the inherited handle field.
 */
package unnamed;

public final class LiteWrapper extends LiteWrapperBase implements ReusableMarker {
    public LiteWrapper(ProtoHandle protoHandle) {
        super(protoHandle);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final ProtoHandle getHandle() {
        return this.handle;
    }
}
