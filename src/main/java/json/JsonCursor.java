/*
 * Reads JSON from a string and turns every IOException into a JsonFormatException, so parsers
 * handle a single checked type. Calls must follow JsonReader's ordering: beginArray before reading
 * elements, hasNext to test for more, and endArray after the last one.
 */
package json;

import android.util.JsonReader;

import java.io.IOException;
import java.io.StringReader;

/**
 * A JSON reader over text, handing on to android.util.JsonReader.
 */
public final class JsonCursor {
    private final JsonReader reader;

    public JsonCursor(String json) {
        reader = new JsonReader(new StringReader(json));
    }

    /**
     * Returns the next token as android.util.JsonToken's ordinal + 1, so 1 is the start of an array.
     */
    public int peek() throws JsonFormatException {
        try {
            // No token maps to 0; following JsonToken's order, END_ARRAY is 2, BEGIN_OBJECT is 3
            // and NUMBER is 7.
            return reader.peek().ordinal() + 1;
        } catch (IOException e) {
            // Malformed input such as "[50, }" surfaces here, with the IOException kept as the
            // cause.
            throw new JsonFormatException(e);
        }
    }

    public void beginArray() throws JsonFormatException {
        try {
            reader.beginArray();
        } catch (IOException e) {
            throw new JsonFormatException(e);
        }
    }

    public void endArray() throws JsonFormatException {
        try {
            reader.endArray();
        } catch (IOException e) {
            throw new JsonFormatException(e);
        }
    }

    public double nextDouble() throws JsonFormatException {
        try {
            // Only IOException is caught, so a token that is not a number or numeric string passes
            // through as IllegalStateException or NumberFormatException.
            return reader.nextDouble();
        } catch (IOException e) {
            throw new JsonFormatException(e);
        }
    }

    public boolean hasNext() throws JsonFormatException {
        try {
            return reader.hasNext();
        } catch (IOException e) {
            throw new JsonFormatException(e);
        }
    }

    public void skipValue() throws JsonFormatException {
        try {
            // skipValue passes over a whole nested array or object, not just its opening bracket.
            reader.skipValue();
        } catch (IOException e) {
            throw new JsonFormatException(e);
        }
    }
}
