/*
 * Static pass-throughs to Android's app-ops service: fetch the AppOpsManager from a context, check
 * an op without throwing, and read the context's op package name.
 */
package compat;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsHelper {
    public static AppOpsManager getManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    public static int checkOpNoThrow(AppOpsManager manager, String op, int uid, String packageName) {
        // checkOpNoThrow returns a mode such as AppOpsManager.MODE_ALLOWED where checkOp would
        // throw SecurityException on denial.
        return manager.checkOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
