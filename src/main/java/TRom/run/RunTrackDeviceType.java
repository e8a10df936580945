/*
 * Enum-style set of two device kinds, phone with value 0 and band with value 1. Each kind is a
 * single instance created at class load, and convert finds an instance from its int.
 */
package TRom.run;

/**
 * Device a run was recorded on. value() is what goes on the wire.
 */
public final class RunTrackDeviceType implements java.io.Serializable {
    /**
     * Must stay declared above the two constants. Static fields initialise top to bottom, and each
     * constant's constructor stores itself into this array by index.
     */
    private static RunTrackDeviceType[] __values = new RunTrackDeviceType[2];
    private int __value;
    private String __T = new String();

    public static final int _RunTrackDeviceType_Phone = 0;
    public static final int _RunTrackDeviceType_Band = 1;
    public static final RunTrackDeviceType RunTrackDeviceType_Phone = new RunTrackDeviceType(0, _RunTrackDeviceType_Phone, "RunTrackDeviceType_Phone");
    public static final RunTrackDeviceType RunTrackDeviceType_Band = new RunTrackDeviceType(1, _RunTrackDeviceType_Band, "RunTrackDeviceType_Band");

    private RunTrackDeviceType(int index, int value, String s) {
        __T = s;
        __value = value;
        __values[index] = this;
    }

    /**
     * Searches both instances in order. An unknown value such as 2 trips the assert when
     * assertions are on and otherwise returns null.
     */
    public static RunTrackDeviceType convert(int value) {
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
