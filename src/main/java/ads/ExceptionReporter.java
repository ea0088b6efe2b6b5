/*
 * Writes caught throwables to the Android error log under the tag ExceptionReporter; each message
 * names the call site and the version string fixed at creation.
 */
package ads;

import android.content.Context;
import android.util.Log;

public final class ExceptionReporter {
    private final String versionInfo;

    private ExceptionReporter(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public static ExceptionReporter forContext(Context context, String versionInfo) {
        return new ExceptionReporter(versionInfo);
    }

    public void report(Throwable error, String where) {
        // For example, report(e, "load") with version "7" logs "Exception in load (version 7)"
        // along with e's stack trace.
        Log.e("ExceptionReporter", "Exception in " + where + " (version " + versionInfo + ")", error);
    }
}
