package app.utils;

import ads.MediaParseException;

public final class MathHelper {
    public static float scaledDifference(float first, float second, float scale, float offset) {
        return (first - second) * scale + offset;
    }

    /**
     * Builds the message by direct concatenation, so callers include any spacing in prefix and
     * suffix.
     */
    public static MediaParseException newErrorWithContext(String prefix, long value, String suffix, Throwable cause) {
        return MediaParseException.create(prefix + value + suffix, cause);
    }
}
