package unnamed;

public enum FixStatus {
    Unknown,
    Fixed,
    NotApplicable,
    NotFixed;

    private static final EnumEntryList $ENTRIES = new EnumEntryListImpl(values());

    FixStatus() {
    }
}
