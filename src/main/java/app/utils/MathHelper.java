package app.utils;

import ads.MediaParseException;

public final class MathHelper {
    public static float scaledDifference(float first, float second, float scale, float offset) {
        return (first - second) * scale + offset;
    }

    /**
     * Builds the message by direct concatenation, so callers include any spacing in str and str2.
     */
    public static MediaParseException newErrorWithContext(String str, long value, String str2, Throwable cause) {
        return MediaParseException.create(str + value + str2, cause);
    }
}
