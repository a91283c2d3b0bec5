// Stand-in for a part of Tink (library not served here).
package unnamed;

public final class VersionedKeyValueBuilder {
    public final VersionedKeyValue defaultInstance;

    public VersionedKeyValueBuilder(VersionedKeyValue defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
