package unnamed;

public abstract class ConstantHolder {
    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
        // Reading the field makes Defaults initialize along with this class.
        Defaults defaults = Defaults.INSTANCE;
    }
}
