/*
 * Holds the frames read from one metadata tag as an array of entries, each a frame id string and
 * its raw data bytes.
 */
package ads;

public final class MediaMetadata {
    public final Entry[] entries;

    public MediaMetadata(Entry[] entries) {
        this.entries = entries;
    }

    public static final class Entry {
        public final String id;
        public final byte[] data;

        public Entry(String id, byte[] data) {
            this.id = id;
            this.data = data;
        }
    }
}
