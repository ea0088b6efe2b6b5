/*
 * An IOException subtype that carries a message and a cause; create is a static shortcut for the
 * constructor.
 */
package ads;

import java.io.IOException;

/**
 * Thrown for malformed media.
 */
public class MediaParseException extends IOException {
    public MediaParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public static MediaParseException create(String message, Throwable cause) {
        return new MediaParseException(message, cause);
    }
}
