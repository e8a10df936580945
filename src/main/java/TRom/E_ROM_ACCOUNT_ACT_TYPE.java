/*
 * Enum-like set of account actions: each constant stores itself at its index in a static table
 * when it is built, and convert scans that table for a matching wire value, returning null, or
 * failing the assertion when assertions are enabled, if none matches.
 */
package TRom;

/**
 * Account actions of a RomAccountReq. value() is what goes on the wire.
 */
public final class E_ROM_ACCOUNT_ACT_TYPE implements java.io.Serializable {
    /**
     * Declared above the constants so it exists when their constructors fill it; its size must
     * equal the constant count.
     */
    private static E_ROM_ACCOUNT_ACT_TYPE[] __values = new E_ROM_ACCOUNT_ACT_TYPE[1];
    private int __value;
    private String __T = new String();

    public static final int _E_ROM_ACCOUNT_ACT_CHECK = 0;
    public static final E_ROM_ACCOUNT_ACT_TYPE E_ROM_ACCOUNT_ACT_CHECK = new E_ROM_ACCOUNT_ACT_TYPE(0, _E_ROM_ACCOUNT_ACT_CHECK, "E_ROM_ACCOUNT_ACT_CHECK");

    private E_ROM_ACCOUNT_ACT_TYPE(int index, int value, String s) {
        __T = s;
        __value = value;
        __values[index] = this;
    }

    public static E_ROM_ACCOUNT_ACT_TYPE convert(int value) {
        for (int i = 0; i < __values.length; ++i) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    public int value() {
        return __value;
    }

    public String toString() {
        return __T;
    }
}
