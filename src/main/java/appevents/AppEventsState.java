/*
 * Keeps a static, publicly writable device GUID and hands out one shared lock object; the tests
 * clear the GUID between runs.
 */
package appevents;

public final class AppEventsState {
    private static final Object LOCK = new Object();
    public static String deviceGuid;

    public static String getDeviceGuid() {
        return deviceGuid;
    }

    public static Object getLock() {
        return LOCK;
    }
}
