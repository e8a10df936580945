/*
 * Lists the return codes of the run track service as fixed instances that pair a wire integer with
 * its name. Each constant stores itself in a shared array by slot index while the class
 * initializes. convert maps a received integer back to its constant by scanning that array.
 */
package TRom.run;

/**
 * Return codes of the run track service. value() is what goes on the wire.
 */
public final class E_RUNTRACK_RETCODE implements java.io.Serializable {
    /**
     * Declared before the constants so it exists when their constructors store into it; its length
     * must exceed every slot index, here 0 to 4.
     */
    private static E_RUNTRACK_RETCODE[] __values = new E_RUNTRACK_RETCODE[5];
    private int __value;
    private String __T = new String();

    public static final int _E_RUNTRACK_SUCCESS = 0;
    public static final int _E_RUNTRACK_INVALID_PARAM = -1;
    public static final int _E_RUNTRACK_AUTH_FAILED = -2;
    public static final int _E_RUNTRACK_TOKEN_TIMEOUT = -3;
    public static final int _E_DUPLICATE_START_TIME = -4;
    public static final E_RUNTRACK_RETCODE E_RUNTRACK_SUCCESS = new E_RUNTRACK_RETCODE(0, _E_RUNTRACK_SUCCESS, "E_RUNTRACK_SUCCESS");
    public static final E_RUNTRACK_RETCODE E_RUNTRACK_INVALID_PARAM = new E_RUNTRACK_RETCODE(1, _E_RUNTRACK_INVALID_PARAM, "E_RUNTRACK_INVALID_PARAM");
    public static final E_RUNTRACK_RETCODE E_RUNTRACK_AUTH_FAILED = new E_RUNTRACK_RETCODE(2, _E_RUNTRACK_AUTH_FAILED, "E_RUNTRACK_AUTH_FAILED");
    public static final E_RUNTRACK_RETCODE E_RUNTRACK_TOKEN_TIMEOUT = new E_RUNTRACK_RETCODE(3, _E_RUNTRACK_TOKEN_TIMEOUT, "E_RUNTRACK_TOKEN_TIMEOUT");
    public static final E_RUNTRACK_RETCODE E_DUPLICATE_START_TIME = new E_RUNTRACK_RETCODE(4, _E_DUPLICATE_START_TIME, "E_DUPLICATE_START_TIME");

    private E_RUNTRACK_RETCODE(int index, int value, String s) {
        __T = s;
        __value = value;
        __values[index] = this;
    }

    /**
     * Example: convert(-3) scans slots 0 to 3 and returns E_RUNTRACK_TOKEN_TIMEOUT. A value that
     * matches no constant fails the assertion when assertions are on, and otherwise returns null.
     */
    public static E_RUNTRACK_RETCODE convert(int value) {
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
