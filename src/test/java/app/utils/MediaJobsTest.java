/*
 * Checks the media helpers under Robolectric: ID3 tag peeking, seek-table decoding, error and math
 * helpers, the JSON percentage parser, little-endian byte reads, and XML and ASCII text helpers.
 * Test data is built by hand: tag writes an ID3v2.4 tag and seekTable writes a 4-byte header
 * followed by 18-byte entries, so the byte layouts the helpers expect are spelled out here.
 */
package app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ads.ByteReader;
import ads.DefaultStreamExtractor;
import ads.MediaInput;
import ads.MediaMetadata;
import ads.MediaParseException;
import ads.SeekPoints;
import ads.StreamExtractor;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import json.JsonCursor;
import json.JsonFormatException;

import model.ScalePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /** An ID3v2.4 tag holding the given frames, each a 4-character id and its text. */
    private static byte[] tag(String... frames) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String frame : frames) {
            // Each frame string is a 4-character id followed by its text, so "TIT2Song" gives id
            // TIT2 and data "Song".
            byte[] data = frame.substring(4).getBytes(StandardCharsets.ISO_8859_1);
            body.writeBytes(frame.substring(0, 4).getBytes(StandardCharsets.ISO_8859_1));
            // Frame header: a 4-byte size with only the low byte set, then two zero flag bytes;
            // syncsafe decoding drops bit 7, so each text must stay under 128 bytes.
            body.writeBytes(new byte[] {0, 0, 0, (byte) data.length, 0, 0});
            body.writeBytes(data);
        }
        // Four zero padding bytes end the body; with fewer than 10 bytes left, frame reading stops
        // there.
        body.writeBytes(new byte[4]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Tag header: ID3, version 4, revision 0, flags 0, then a syncsafe size with only its low
        // byte set, so the whole body must stay under 128 bytes.
        out.writeBytes(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, (byte) body.size()});
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    private static byte[] concat(byte[] first, byte[] second) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(first);
        out.writeBytes(second);
        return out.toByteArray();
    }

    @Test
    public void peekMetadataReadsTheFramesOfTheFirstTag() {
        // The second tag's TALB frame must not show up, because only the first tag's frames are
        // read, although both tags are stepped over.
        byte[] tags = concat(tag("TIT2Song", "TPE1Band"), tag("TALBOther"));
        MediaInput input = new MediaInput(tags);
        MediaMetadata metadata = GeneralUtils.peekMetadata(input, true);
        // Both frames of the first tag come back, in the order they were written.
        assertEquals(2, metadata.entries.length);
        assertEquals("TPE1", metadata.entries[1].id);
        assertArrayEquals("Band".getBytes(StandardCharsets.ISO_8859_1), metadata.entries[1].data);
        // Both tags are passed over.
        assertEquals(tags.length, input.peekPosition);
    }

    @Test
    public void peekMetadataStopsAtOtherBytes() {
        byte[] first = tag("TIT2Song");
        // After the tag come bytes that do not begin with ID3, so peeking stops at the end of the
        // tag.
        MediaInput input = new MediaInput(concat(first, new byte[] {(byte) 0xff, (byte) 0xfb, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        // The default filter takes no frame.
        assertNull(GeneralUtils.peekMetadata(input, false));
        // The position sits at the end of the one tag and never moves into the bytes that follow
        // it.
        assertEquals(first.length, input.peekPosition);

        MediaInput noTag = new MediaInput("not a tag at all".getBytes(StandardCharsets.ISO_8859_1));
        // Input with no tag at all gives null and leaves the position at 0.
        assertNull(GeneralUtils.peekMetadata(noTag, true));
        assertEquals(0, noTag.peekPosition);
    }

    /** A seek-table block: type byte, 3-byte length, then the entries given as long pairs. */
    private static byte[] seekTable(int length, long... values) {
        byte[] block = new byte[4 + length];
        // Only the low byte of the 3-byte length is written, so lengths must stay under 256.
        block[3] = (byte) length;
        for (int i = 0; i < values.length; i++) {
            for (int b = 0; b < 8; b++) {
                // Value i goes into entry i / 2 at 4 + 18 * (i / 2), 8 bytes further in when i is
                // odd, most significant byte first; for i = 3 that starts at offset 30, and the
                // last 2 bytes of each entry stay zero.
                block[4 + (i / 2) * 18 + (i % 2) * 8 + b] = (byte) (values[i] >>> (56 - 8 * b));
            }
        }
        return block;
    }

    @Test
    public void readLongPairsReadsWholeEntriesAndEndsPastTheBlock() {
        // A length of 40 holds two full 18-byte entries plus 4 spare bytes, which are not read as
        // an entry.
        ByteReader reader = new ByteReader(seekTable(40, 1000, 4096, 2000, 8192));
        SeekPoints points = GeneralUtils.readLongPairs(reader);
        assertArrayEquals(new long[] {1000, 2000}, points.firstValues);
        assertArrayEquals(new long[] {4096, 8192}, points.secondValues);
        // The reader ends just past the block, 4 header bytes plus 40, whatever the entries used.
        assertEquals(44, reader.position);
    }

    @Test
    public void readLongPairsEndsEarlyOnMinusOne() {
        // A first value of -1 ends the entries early; the rest of the 54-byte block is skipped,
        // leaving position 58.
        ByteReader reader = new ByteReader(seekTable(54, 1000, 4096, -1, 0));
        SeekPoints points = GeneralUtils.readLongPairs(reader);
        assertArrayEquals(new long[] {1000}, points.firstValues);
        assertArrayEquals(new long[] {4096}, points.secondValues);
        assertEquals(58, reader.position);
    }

    @Test
    public void mathHelper() {
        Throwable cause = new IllegalStateException();
        // The message is the three parts joined in order, with the number turned into text, and
        // the cause is passed through as it is.
        MediaParseException error = MathHelper.newErrorWithContext("Bad size ", 12, " at frame", cause);
        assertEquals("Bad size 12 at frame", error.getMessage());
        assertSame(cause, error.getCause());
        assertEquals(7f, MathHelper.scaledDifference(5f, 2f, 2f, 1f), 0f);
    }

    @Test
    public void parseReadsAPairOfPercentages() throws Exception {
        // Values after the first two, including the nested array, are ignored; 50 and 20 become
        // value / 100 * scale, so at scale 2 they give 1.0 and 0.4.
        ScalePair pair = (ScalePair) SystemUtils.INSTANCE.parse(new JsonCursor("[50, 20, 30, [40]]"), 2f);
        assertEquals(1.0f, pair.scaleX, 1e-6f);
        assertEquals(0.4f, pair.scaleY, 1e-6f);

        JsonCursor begun = new JsonCursor("[25, 75]");
        // Parse also works on a cursor already inside the array; it leaves the closing bracket for
        // the caller, which endArray then consumes.
        begun.beginArray();
        pair = (ScalePair) SystemUtils.INSTANCE.parse(begun, 1f);
        assertEquals(0.75f, pair.scaleY, 1e-6f);
        begun.endArray();

        // A malformed array surfaces as JsonFormatException, not as a raw IOException.
        assertThrows(JsonFormatException.class, () -> SystemUtils.INSTANCE.parse(new JsonCursor("[50, }"), 1f));
    }

    @Test
    public void byteHelpers() {
        byte[] data = {0x34, 0x12, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
        // Bytes are read little-endian: 34 12 gives 0x1234, and 0xff bytes come out unsigned
        // rather than as -1.
        assertEquals(0x1234, SystemUtils.readUnsignedShort(data, 0));
        assertEquals(0xffff, SystemUtils.readUnsignedShort(data, 2));
        // The int at 0 reads 34 12 ff ff as 0xffff1234 and is returned as a long, so the top bit
        // is not treated as a sign.
        assertEquals(0xffff1234L, SystemUtils.readUnsignedInt(data, 0));
        assertEquals(0xffffffffL, SystemUtils.readUnsignedInt(data, 2));
        // copyRange takes length bytes starting at from: bytes 1 and 2 here.
        assertArrayEquals(new byte[] {0x12, (byte) 0xff}, GeneralUtils.INSTANCE.copyRange(data, 1, 2));
        assertArrayEquals(new byte[] {0x12, (byte) 0xff}, SystemUtils.INSTANCE.copyRange(data, 1, 2));
        // toBytes hands back the very same array instance, not a copy.
        assertSame(data, SystemUtils.INSTANCE.toBytes(data));
        boolean[] released = {false};
        // releaseResource calls release on the Releasable it is given.
        SystemUtils.INSTANCE.releaseResource((callbacks.Releasable) () -> released[0] = true);
        assertTrue(released[0]);
        // There is a single default module: a DefaultStreamExtractor with flags 0.
        StreamExtractor[] modules = SystemUtils.INSTANCE.createDefaultModules();
        assertEquals(1, modules.length);
        assertEquals(0, ((DefaultStreamExtractor) modules[0]).flags);
    }

    @Test
    public void xmlAndTextHelpers() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<item id=\"7\" name=\"a\"/>"));
        // next moves onto the start tag; for a self-closing tag, the following next reports the
        // matching end tag.
        parser.next();
        assertTrue(GeneralUtils.isStartTagNamed(parser, "item"));
        assertFalse(GeneralUtils.isEndTagNamed(parser, "item"));
        assertEquals("a", GeneralUtils.getAttributeValueByName(parser, "name"));
        // A missing attribute gives null.
        assertNull(GeneralUtils.getAttributeValueByName(parser, "missing"));
        parser.next();
        assertTrue(GeneralUtils.isEndTagNamed(parser, "item"));

        // Only ASCII letters fold: a hyphen against an underscore, and Ä against ä, stay unequal.
        assertTrue(GeneralUtils.equalsIgnoreAsciiCase("Content-Type", "cONTENT-tYPE"));
        assertFalse(GeneralUtils.equalsIgnoreAsciiCase("a-b", "a_b"));
        assertFalse(GeneralUtils.equalsIgnoreAsciiCase("Ä", "ä"));
        // Ä keeps its case while the ASCII letters are lowered.
        assertEquals("hello Äb", GeneralUtils.toAsciiLowerCase("HeLLo ÄB"));
        assertEquals("HELLO ä", GeneralUtils.toAsciiUpperCase("hello ä"));
        String unchanged = "lower";
        // A string with nothing to change comes back as the same instance, not a copy.
        assertSame(unchanged, GeneralUtils.toAsciiLowerCase(unchanged));
    }
}
