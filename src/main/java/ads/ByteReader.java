/*
 * Reads big-endian numbers from a byte array at a public cursor that every read and skip moves
 * forward. Callers may also set position directly, and a read past the array's end throws
 * ArrayIndexOutOfBoundsException.
 */
package ads;

public final class ByteReader {
    private final byte[] data;
    public int position;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    public void skip(int count) {
        position += count;
    }

    /**
     * Reads a 3-byte big-endian unsigned length.
     */
    public int readLength() {
        // Bytes 00 00 12 give 18; the 0xff masks stop bytes at or above 0x80 from sign-extending.
        int value = (data[position] & 0xff) << 16 | (data[position + 1] & 0xff) << 8 | (data[position + 2] & 0xff);
        position += 3;
        return value;
    }

    /**
     * Reads an 8-byte big-endian long.
     */
    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // Each step shifts the earlier bytes up, so the first byte read ends up most
            // significant.
            value = value << 8 | (data[position++] & 0xff);
        }
        return value;
    }
}
