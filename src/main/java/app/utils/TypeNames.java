/*
 * Turns type codes 1 and 2 and state codes 1 to 5 into names, and joins a prefix and number into a
 * key. getTypeName throws NullPointerException for other codes, while the constant and state
 * helpers return the text "null".
 */
package app.utils;

import enums.IntEnums;

public final class TypeNames {

    public static int[] allTypes() {
        return IntEnums.values(2);
    }

    public static String getTypeName(int type) {
        if (type == 1) {
            return "iam";
        }
        if (type == 2) {
            return "notification";
        }
        throw null;
    }

    public static String buildKey(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String getTypeConstant(int type) {
        return type == 1 ? "IAM" : type == 2 ? "NOTIFICATION" : "null";
    }

    public static String getStateName(int state) {
        return state == 1 ? "PENDING_OPEN" : state == 2 ? "OPENING" : state == 3 ? "OPEN" : state == 4 ? "CLOSING" : state == 5 ? "CLOSED" : "null";
    }
}
