/*
 * Declares one method that returns length bytes of data starting at index from; copyRange(data, 1,
 * 2) yields bytes 1 and 2.
 */
package bytes;

public interface ByteRangeCopier {
    byte[] copyRange(byte[] data, int from, int length);
}
