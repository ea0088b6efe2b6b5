package json;

/**
 * Thrown for malformed JSON.
 */
public class JsonFormatException extends Exception {
    /**
     * JsonCursor always passes the reader's IOException as the cause.
     */
    public JsonFormatException(Throwable cause) {
        super(cause);
    }
}
