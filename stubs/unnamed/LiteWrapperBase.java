// Stand-in for a part of protobuf-lite (library not served here).
package unnamed;

public abstract class LiteWrapperBase implements Cloneable {
    protected final ProtoHandle handle;

    protected LiteWrapperBase(ProtoHandle handle) {
        this.handle = handle;
    }

    // A shallow copy that shares the handle.
    protected final Object copy() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
