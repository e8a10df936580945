// Stand-in for the host platform's logging library (Log helper): passes to android.util.Log.
package qrom.component.log;

public class Log {
    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}
