/*
 * Records each object that threw in a synchronized set and logs its error; isObjectCrashing then
 * reports membership. Nothing is ever removed from the set, so a recorded object stays marked.
 */
package crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CrashShield {
    private static final Set<Object> crashingObjects = Collections.synchronizedSet(new HashSet<>());

    public static void handleThrowable(Throwable error, Object obj) {
        // Membership uses the object's equals and hashCode; the HashSet also accepts a null obj.
        crashingObjects.add(obj);
        Log.e("CrashShield", "Object crashed: " + obj, error);
    }

    public static boolean isObjectCrashing(Object obj) {
        return crashingObjects.contains(obj);
    }
}
