/*
 * Runs under Robolectric to check the ad unit mapping rules, the case flag, reporting of invalid
 * patterns, the saved anonymous device id and the two flag suppliers. The GUID and the
 * default-store flags are static and process-wide, so reset restores them around every test to
 * keep one test's state from reaching the next.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.AdFlags;

import android.content.Context;
import android.content.SharedPreferences;

import appevents.AppEventsState;

import flags.FlagStores;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import phenotype.PrimaryFlags;
import phenotype.SecondaryFlags;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * The SharedPreferences file where getAnonymousDeviceId keeps the id under the key
     * anonymousAppDeviceGUID.
     */
    private static final String PREFS = "com.facebook.sdk.appEventPreferences";

    /**
     * With both annotations, a test that sets a flag cannot leave it set for the next test, even
     * if that test is the first to run.
     */
    @Before
    @After
    public void reset() {
        // The static GUID is cleared so an id made in one test is not still in memory in the next.
        AppEventsState.deviceGuid = null;
        // Setting each flag to false matches its default, since FlagStore has no way to remove a
        // value.
        FlagStores.DEFAULT.set(AdFlags.REGEX_CASE_INSENSITIVE, false);
        FlagStores.DEFAULT.set(PrimaryFlags.FLAG, false);
        FlagStores.DEFAULT.set(SecondaryFlags.FLAG, false);
    }

    /**
     * Places the rule array under the banner key, which is the ad type these tests look up.
     */
    private static JSONObject mapping(String rules) throws Exception {
        return new JSONObject("{\"banner\": " + rules + "}");
    }

    @Test
    public void firstMatchingRuleGivesItsAdUnit() throws Exception {
        // Rules are tried in order; the first can be vetoed by its excluding pattern, and the
        // third has no including array.
        JSONObject config = mapping("[{\"including\": [\"news/\"], \"excluding\": [\"news/sponsored\"], \"effective_ad_unit_id\": \"first\"},"
                + " {\"including\": [\"news\"], \"effective_ad_unit_id\": \"second\"},"
                + " {\"excluding\": [\"x\"], \"effective_ad_unit_id\": \"never\"}]");
        // news/ is found in news/top and news/sponsored is not, so the first rule gives "first".
        assertEquals("first", GeneralUtils.getEffectiveAdUnitId(config, "news/top", "banner"));
        // The excluding pattern vetoes the first rule, so the second one wins.
        assertEquals("second", GeneralUtils.getEffectiveAdUnitId(config, "news/sponsored", "banner"));
        // A rule with no "including" array never matches.
        assertEquals("", GeneralUtils.getEffectiveAdUnitId(config, "sports", "banner"));
        // An ad type with no rules gives the empty string, and so does a null config.
        assertEquals("", GeneralUtils.getEffectiveAdUnitId(config, "news/top", "video"));
        assertEquals("", GeneralUtils.getEffectiveAdUnitId(null, "news/top", "banner"));
    }

    @Test
    public void caseFlagMakesPatternsCaseInsensitive() throws Exception {
        JSONObject config = mapping("[{\"including\": [\"NEWS\"], \"effective_ad_unit_id\": \"mapped\"}]");
        // The pattern NEWS differs in case from news/top, so it misses while the flag is false.
        assertEquals("", GeneralUtils.getEffectiveAdUnitId(config, "news/top", "banner"));
        // The flag takes effect on the very next lookup, with no rebuild of the config.
        FlagStores.DEFAULT.set(AdFlags.REGEX_CASE_INSENSITIVE, true);
        assertEquals("mapped", GeneralUtils.getEffectiveAdUnitId(config, "news/top", "banner"));
    }

    @Test
    public void invalidPatternIsReportedAndSkipped() throws Exception {
        // The first pattern is an invalid regex; the second still matches, so the rule applies.
        JSONObject config = mapping("[{\"including\": [\"(unclosed\", \"news\"], \"effective_ad_unit_id\": \"mapped\"}]");
        assertEquals("mapped", GeneralUtils.getEffectiveAdUnitId(config, "news/top", "banner"));
        // The invalid pattern is logged through ExceptionReporter with a PatternSyntaxException,
        // and the message names hasAtleastOneRegexMatch as where it happened.
        assertTrue(ShadowLog.getLogsForTag("ExceptionReporter").stream()
                .anyMatch(log -> log.msg.contains("hasAtleastOneRegexMatch") && log.throwable instanceof java.util.regex.PatternSyntaxException));
    }

    @Test
    public void deviceIdIsMadeOnceAndSaved() {
        Context context = RuntimeEnvironment.getApplication();
        String id = GeneralUtils.getAnonymousDeviceId(context);
        // The id is XZ followed by 36 hex digits and dashes, the length of a UUID string.
        assertTrue(id.matches("XZ[0-9a-f-]{36}"));
        // The first call writes the new id to preferences.
        assertEquals(id, context.getSharedPreferences(PREFS, 0).getString("anonymousAppDeviceGUID", null));
        // A second call returns the same id rather than making another.
        assertEquals(id, GeneralUtils.getAnonymousDeviceId(context));
    }

    @Test
    public void savedDeviceIdIsReused() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        // commit writes synchronously, so the value is stored before the lookup runs.
        prefs.edit().putString("anonymousAppDeviceGUID", "XZsaved").commit();
        // A stored id is returned as it is, even though it does not match the generated format.
        assertEquals("XZsaved", GeneralUtils.getAnonymousDeviceId(context));
    }

    @Test
    public void flagSuppliersReadTheCurrentFlags() {
        // Both suppliers start false; the later steps show that GeneralUtils follows
        // PrimaryFlags.FLAG and SystemUtils follows SecondaryFlags.FLAG.
        assertEquals(false, GeneralUtils.INSTANCE.get());
        assertEquals(false, SystemUtils.INSTANCE.get());
        FlagStores.DEFAULT.set(PrimaryFlags.FLAG, true);
        assertEquals(true, GeneralUtils.INSTANCE.get());
        // Setting the primary flag leaves the secondary supplier false, so the two suppliers are
        // independent.
        assertEquals(false, SystemUtils.INSTANCE.get());
        FlagStores.DEFAULT.set(SecondaryFlags.FLAG, true);
        assertEquals(true, SystemUtils.INSTANCE.get());
    }
}
