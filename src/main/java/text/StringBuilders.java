/*
 * Appends each value in order through append(Object), so null adds "null", and returns the same
 * builder for chaining.
 */
package text;

public final class StringBuilders {
    public static StringBuilder appendAll(StringBuilder builder, Object... values) {
        for (Object value : values) {
            builder.append(value);
        }
        return builder;
    }
}
