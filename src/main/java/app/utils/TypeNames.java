package app.utils;

import enums.IntEnums;

public final class TypeNames {

    public static int[] allTypes() {
        return IntEnums.values(2);
    }

    /**
     * Only 1 and 2 are valid. Any other value throws NullPointerException.
     */
    public static String getTypeName(int i) {
        if (i == 1) {
            return "iam";
        }
        if (i == 2) {
            return "notification";
        }
        throw null;
    }

    public static String buildKey(int capacity, String str, int value) {
        return new StringBuilder(capacity).append(str).append(value).toString();
    }

    public static String getTypeConstant(int i) {
        // Unknown values map to the string "null" rather than throwing.
        return i == 1 ? "IAM" : i == 2 ? "NOTIFICATION" : "null";
    }

    public static String getStateName(int i) {
        return i == 1 ? "PENDING_OPEN" : i == 2 ? "OPENING" : i == 3 ? "OPEN" : i == 4 ? "CLOSING" : i == 5 ? "CLOSED" : "null";
    }
}
