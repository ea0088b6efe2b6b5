/*
 * Makes a byte source a ByteRangeCopier without adding any methods of its own.
 */
package ads;

import bytes.ByteRangeCopier;

public interface ByteSource extends ByteRangeCopier {
}
