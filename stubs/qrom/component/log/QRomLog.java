// Stand-in for the host platform's logging library (QRomLog): passes everything to android.util.Log.
package qrom.component.log;

public class QRomLog {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
