/*
 * Runs a short demo: maps ad unit ids through a JSON rule set, decodes a hand-built seek table,
 * reads bounded system properties, parses a percentage pair and prints ASCII case conversions. The
 * calls do not depend on each other; the only shared state is the system property, which is set
 * before it is read.
 */
package app;

import ads.ByteReader;
import ads.SeekPoints;

import app.utils.GeneralUtils;
import app.utils.SystemUtils;

import java.util.Arrays;

import json.JsonCursor;

import model.ScalePair;

import org.json.JSONObject;

/**
 * Calls a few of the library's calls that run on a plain JVM and prints what they return.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        // One banner rule: ids in which news/ is found map to mapped-banner, unless news/sponsored
        // is also found.
        JSONObject config = new JSONObject("{\"banner\": [{\"including\": [\"news/\"], \"excluding\": [\"news/sponsored\"], \"effective_ad_unit_id\": \"mapped-banner\"}]}");
        System.out.println("ad unit news/top -> " + GeneralUtils.getEffectiveAdUnitId(config, "news/top", "banner"));
        // The quotes make the empty result for the excluded id visible in the output.
        System.out.println("ad unit news/sponsored -> \"" + GeneralUtils.getEffectiveAdUnitId(config, "news/sponsored", "banner") + "\"");

        // A seek table: type byte 3, length 18, one entry (first 1000, second 4096, 2 skipped bytes).
        byte[] table = new byte[4 + 18];
        table[0] = 3;
        // The length occupies bytes 1 to 3 after the type byte, so setting only byte 3 gives 18.
        table[3] = 18;
        // The first long sits at payload offsets 0 to 7; its last two bytes 0x03 0xe8 make 1000.
        table[4 + 6] = 0x03;
        table[4 + 7] = (byte) 0xe8;
        // Payload offset 14 is byte 6 of the second long (offsets 8 to 15), so 0x10 shifted left
        // by 8 gives 4096; offsets 16 and 17 stay zero.
        table[4 + 14] = 0x10;
        ByteReader reader = new ByteReader(table);
        SeekPoints points = GeneralUtils.readLongPairs(reader);
        // The reader should end just past the block: 4 header bytes plus 18 gives position 22.
        System.out.println("seek points " + Arrays.toString(points.firstValues) + " " + Arrays.toString(points.secondValues) + ", reader at " + reader.position);

        // The property is set before the ranged read, so that read finds a value within the given
        // bounds.
        System.setProperty("example.timeout", "250");
        System.out.println("example.timeout = " + SystemUtils.readRangedLongProperty("example.timeout", 100, 1, 1000));
        // A property that was never set shows what the call falls back to.
        System.out.println("example.unset = " + SystemUtils.readRangedLongProperty("example.unset", 100, 1, 1000));

        // Each number is divided by 100 and multiplied by the scale, so [50, 20] at scale 2 gives
        // (1.0, 0.4), as the tests check.
        ScalePair pair = (ScalePair) SystemUtils.INSTANCE.parse(new JsonCursor("[50, 20]"), 2f);
        System.out.println("parse [50, 20] at scale 2 -> (" + pair.scaleX + ", " + pair.scaleY + ")");

        // Only ASCII letters change case: the tests map "HeLLo ÄB" to "hello Äb", leaving Ä as it
        // is.
        System.out.println("toAsciiLowerCase(\"Hello ÄB\") = " + GeneralUtils.toAsciiLowerCase("Hello ÄB"));
        System.out.println("toAsciiUpperCase(\"Hello\") = " + GeneralUtils.toAsciiUpperCase("Hello"));
        // The comparison folds ASCII letters only; the tests show that Ä and ä count as different.
        System.out.println("equalsIgnoreAsciiCase(\"Content-Type\", \"content-type\") = " + GeneralUtils.equalsIgnoreAsciiCase("Content-Type", "content-type"));
    }
}
