package ads;

/**
 * Bytes that a peeker reads ahead in, from peekPosition.
 */
public final class MediaInput {
    private final byte[] data;
    public int peekPosition;

    public MediaInput(byte[] data) {
        this.data = data;
    }

    /**
     * Copies the next length bytes into target and advances the peek position. Returns false, and
     * does not move, when fewer than length bytes remain.
     */
    public boolean peekFully(byte[] target, int length) {
        // Written as a subtraction so peekPosition + length cannot overflow.
        if (data.length - peekPosition < length) {
            return false;
        }
        System.arraycopy(data, peekPosition, target, 0, length);
        peekPosition += length;
        return true;
    }
}
