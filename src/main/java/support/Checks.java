/*
 * Static null checks that throw NullPointerException with a descriptive message, plus small string
 * and int helpers.
 */
package support;

public final class Checks {
    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            // For example, a null parameter named "context" gives "Parameter specified as non-null
            // is null: parameter context".
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static String stringPlus(String str, Object obj) {
        // Java string concatenation turns either null into "null", so stringPlus(null, 1) gives
        // "null1".
        return str + obj;
    }

    public static int compare(int first, int second) {
        // Returns a negative, zero or positive int, with no overflow for extreme values.
        return Integer.compare(first, second);
    }
}
