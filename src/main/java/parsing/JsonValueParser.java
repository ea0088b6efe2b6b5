/*
 * Declares parsing one value from a JsonCursor with a float scale applied.
 */
package parsing;

import json.JsonCursor;
import json.JsonFormatException;

public interface JsonValueParser {
    Object parse(JsonCursor reader, float scale) throws JsonFormatException;
}
