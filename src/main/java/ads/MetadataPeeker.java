package ads;

import filters.FrameFilter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Peeks the ID3v2 tags at the input's peek position and leaves the position just past them.
 */
public final class MetadataPeeker {
    /**
     * Returns null when no tag is found, else the frames of the first tag that the filter accepts
     * (a null filter accepts all).
     */
    public MediaMetadata peek(MediaInput input, FrameFilter filter) {
        // Stays null until a whole tag is read; the loop ends only on a return.
        MediaMetadata metadata = null;
        byte[] header = new byte[10];
        while (true) {
            // Kept so a failed or partial read leaves the position at this tag's header.
            int start = input.peekPosition;
            // Only the "ID3" magic is checked; header[3] is the major version passed on.
            if (!input.peekFully(header, 10) || header[0] != 'I' || header[1] != 'D' || header[2] != '3') {
                input.peekPosition = start;
                return metadata;
            }
            // The tag size is syncsafe, 7 bits per byte: 00 00 01 00 gives 128.
            byte[] body = new byte[syncsafe(header, 6)];
            // A truncated tag is not consumed; the position goes back to its header.
            if (!input.peekFully(body, body.length)) {
                input.peekPosition = start;
                return metadata;
            }
            // Only the first tag's frames are kept; later tags are only passed over.
            if (metadata == null) {
                metadata = new MediaMetadata(readFrames(body, header[3], filter));
            }
        }
    }

    private static MediaMetadata.Entry[] readFrames(byte[] body, int version, FrameFilter filter) {
        List<MediaMetadata.Entry> entries = new ArrayList<>();
        // A frame needs 10 header bytes; a zero first byte is padding and ends the loop.
        int position = 0;
        // Version 2 tags have another frame layout; they give no frames.
        while (version >= 3 && body.length - position >= 10 && body[position] != 0) {
            String id = new String(body, position, 4, StandardCharsets.ISO_8859_1);
            // Version 4 frame sizes are syncsafe, version 3 sizes plain big-endian.
            int size = version == 4 ? syncsafe(body, position + 4) : bigEndianInt(body, position + 4);
            int dataStart = position + 10;
            // A top-bit-set big-endian size turns negative; it and any overrun end reading.
            if (size < 0 || size > body.length - dataStart) {
                break;
            }
            if (filter == null || filter.accepts(id)) {
                entries.add(new MediaMetadata.Entry(id, Arrays.copyOfRange(body, dataStart, dataStart + size)));
            }
            // Frames the filter rejects are still passed over.
            position = dataStart + size;
        }
        return entries.toArray(new MediaMetadata.Entry[0]);
    }

    private static int syncsafe(byte[] data, int offset) {
        return (data[offset] & 0x7f) << 21 | (data[offset + 1] & 0x7f) << 14 | (data[offset + 2] & 0x7f) << 7 | (data[offset + 3] & 0x7f);
    }

    private static int bigEndianInt(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | (data[offset + 3] & 0xff);
    }
}
