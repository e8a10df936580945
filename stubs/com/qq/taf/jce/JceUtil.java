// Stand-in for the JCE serialization library's helpers: field equality used by the structs' equals.
package com.qq.taf.jce;

public final class JceUtil {
    public static boolean equals(boolean a, boolean b) { return a == b; }

    public static boolean equals(long a, long b) { return a == b; }

    public static boolean equals(float a, float b) { return Float.compare(a, b) == 0; }

    public static boolean equals(double a, double b) { return Double.compare(a, b) == 0; }

    public static boolean equals(Object a, Object b) {
        if (a instanceof byte[] && b instanceof byte[]) return java.util.Arrays.equals((byte[]) a, (byte[]) b);
        return a == null ? b == null : a.equals(b);
    }
}
