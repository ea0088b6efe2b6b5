/*
 * Builds an int array counting up from 1.
 */
package enums;

public final class IntEnums {
    /**
     * Returns {1, ..., count}.
     */
    public static int[] values(int count) {
        // A negative count throws NegativeArraySizeException; a count of zero gives an empty
        // array.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
