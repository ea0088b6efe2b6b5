/*
 * Collects unrelated static helpers alongside a shared INSTANCE that acts as a task continuation,
 * MAC engine factory, byte-range copier and flag supplier. The helpers persist an anonymous device
 * identifier, box primitive classes, test XML pull-parser events, compare and convert ASCII case,
 * match JSON rule arrays by regex, and read binary seek tables. getEffectiveAdUnitId hands each
 * including and excluding test to hasMatchingRegex, whose case sensitivity comes from a client
 * flag. The device identifier is cached in AppEventsState under its lock and also stored in shared
 * preferences.
 */
package app.utils;

import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import ads.AdFlags;
import ads.ByteReader;
import ads.EngineFactory;
import ads.ExceptionReporter;
import ads.MediaInput;
import ads.MediaMetadata;
import ads.MetadataPeeker;
import ads.ReporterConfig;
import ads.SeekPoints;

import api.ApiStatusException;

import appevents.AppEventsState;

import bytes.ByteRangeCopier;
import bytes.ConstructorTag;

import config.ClientConfig;

import continuations.Resumable;

import coroutines.CancellableResult;
import coroutines.ExceptionalCompletion;

import crashshield.CrashShield;

import failures.Failures;

import filters.FrameFilter;

import flags.FlagSupplier;

import functions.Callback;

import internals.MarkerSymbol;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.crypto.Mac;

import mapping.JavaClassHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import phenotype.PrimaryFlagHolder;

import reflection.ClassReference;

import results.Results;

import runtime.AdRuntime;

import support.Checks;

import tasks.PendingTask;
import tasks.TaskContinuation;

public final class GeneralUtils implements TaskContinuation, EngineFactory, ByteRangeCopier, FlagSupplier {
    public static final GeneralUtils INSTANCE = new GeneralUtils();
    public static final MarkerSymbol CLOSED_EMPTY_MARKER = new MarkerSymbol("CLOSED_EMPTY");
    public static final MarkerSymbol REMOVED_TASK_MARKER = new MarkerSymbol("REMOVED_TASK");

    /**
     * Loads the identifier from shared preferences on first use, or creates and persists one when
     * none is stored; later calls return the cached AppEventsState value without taking the lock.
     */
    public static final String getAnonymousDeviceId(final Context context) {
        if (AppEventsState.getDeviceGuid() == null) {
            // Double-checked locking: the outer check skips the lock once a value is cached, and
            // the inner check stops two threads that both saw null from each creating a different
            // identifier.
            synchronized (AppEventsState.getLock()) {
                if (AppEventsState.getDeviceGuid() == null) {
                    String string = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).getString("anonymousAppDeviceGUID", null);
                    // When CrashShield has flagged AppEventsState, this assignment and the later
                    // one are both skipped, the cache stays null and the method ends in
                    // IllegalStateException.
                    if (!CrashShield.isObjectCrashing(AppEventsState.class)) {
                        try {
                            AppEventsState.deviceGuid = string;
                        } catch (Throwable error) {
                            CrashShield.handleThrowable(error, AppEventsState.class);
                        }
                    }
                    if (AppEventsState.getDeviceGuid() == null) {
                        UUID uuid = UUID.randomUUID();
                        Checks.checkNotNullValue(uuid, "randomUUID()");
                        // A new identifier is built from the XZ prefix and a random UUID, then
                        // written back so later process starts reuse it.
                        String generated = Checks.stringPlus("XZ", uuid);
                        if (!CrashShield.isObjectCrashing(AppEventsState.class)) {
                            try {
                                AppEventsState.deviceGuid = generated;
                            } catch (Throwable error) {
                                CrashShield.handleThrowable(error, AppEventsState.class);
                            }
                        }
                        context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit().putString("anonymousAppDeviceGUID", AppEventsState.getDeviceGuid()).apply();
                    }
                }
            }
        }
        String deviceId = AppEventsState.getDeviceGuid();
        if (deviceId != null) {
            return deviceId;
        }
        throw new IllegalStateException("Required value was null.");
    }

    /**
     * Maps a primitive class to its wrapper, for example int.class to Integer.class and void.class
     * to Void.class; reference classes come back unchanged. The argument must be a JavaClassHolder
     * or the cast throws ClassCastException.
     */
    public static final Class getJavaClass(ClassReference classReference) {
        Checks.checkNotNullParameter(classReference, "<this>");
        Class<?> type = ((JavaClassHolder) classReference).getJClass();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "boolean":
                return Boolean.class;
            case "byte":
                return Byte.class;
            case "short":
                return Short.class;
            case "int":
                return Integer.class;
            case "char":
                return Character.class;
            case "float":
                return Float.class;
            case "long":
                return Long.class;
            case "double":
                return Double.class;
            case "void":
                return Void.class;
            default:
                return type;
        }
    }

    /**
     * Linear, case-sensitive scan of the current element's attributes; returns the first matching
     * value, or null when the name is absent.
     */
    public static String getAttributeValueByName(XmlPullParser xmlPullParser, String name) {
        int attributeCount = xmlPullParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            if (xmlPullParser.getAttributeName(i).equals(name)) {
                return xmlPullParser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Returns "" when the config is null, when it has no array under rulesKey, or when no rule
     * matches. The first rule in array order that matches wins.
     */
    public static String getEffectiveAdUnitId(JSONObject config, String adUnitId, String rulesKey) {
        if (config == null) {
            return "";
        }
        JSONArray rules = config.optJSONArray(rulesKey);
        if (rules != null) {
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.optJSONObject(i);
                if (rule != null) {
                    JSONArray including = rule.optJSONArray("including");
                    JSONArray excluding = rule.optJSONArray("excluding");
                    // A rule applies only when some including pattern matches and no excluding
                    // pattern does; a rule with no including array never applies. Example:
                    // including ["banner"] and excluding ["banner_test"] accepts banner_home but
                    // rejects banner_test1.
                    if (hasMatchingRegex(including, adUnitId) && !hasMatchingRegex(excluding, adUnitId)) {
                        return rule.optString("effective_ad_unit_id", "");
                    }
                }
            }
            return "";
        }
        return "";
    }

    public static boolean isEndTagNamed(XmlPullParser xmlPullParser, String name) throws XmlPullParserException {
        return xmlPullParser.getEventType() == XmlPullParser.END_TAG && xmlPullParser.getName().equals(name);
    }

    public static boolean isStartTagNamed(XmlPullParser xmlPullParser, String name) throws XmlPullParserException {
        return xmlPullParser.getEventType() == XmlPullParser.START_TAG && xmlPullParser.getName().equals(name);
    }

    /**
     * Folds case for ASCII letters only; every other character must match exactly. A null first
     * argument throws NullPointerException even when both are the same reference, because length()
     * is read before the identity check.
     */
    public static boolean equalsIgnoreAsciiCase(CharSequence charSequence, CharSequence charSequence2) {
        int length = charSequence.length();
        if (charSequence == charSequence2) {
            return true;
        }
        if (length != charSequence2.length()) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char first = charSequence.charAt(i);
            char second = charSequence2.charAt(i);
            if (first != second) {
                // OR with 0x20 lowers an ASCII capital and subtracting 'a' gives its alphabet
                // index; characters below 'a' wrap round as char to large values. Example: 'Q'
                // (81) and 'q' both give 113 - 97 = 16 and match, while '@' (64) gives 96 - 97,
                // which wraps to 65535 and fails the < 26 test.
                char letterIndex = (char) ((first | ' ') - 97);
                if (letterIndex >= 26 || letterIndex != ((char) ((second | ' ') - 97))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true at the first pattern that matches at the start of value; lookingAt does not
     * need the whole value, so pattern ab accepts abc but bc does not. A null array or value gives
     * false.
     */
    public static boolean hasMatchingRegex(JSONArray patterns, String value) {
        if (patterns != null && value != null) {
            for (int i = 0; i < patterns.length(); i++) {
                String regex = patterns.optString(i);
                try {
                    Pattern pattern = (Boolean) ClientConfig.INSTANCE.flags.get(AdFlags.REGEX_CASE_INSENSITIVE) ? Pattern.compile(regex, Pattern.CASE_INSENSITIVE) : Pattern.compile(regex);
                    if (pattern.matcher(value).lookingAt()) {
                        return true;
                    }
                } catch (PatternSyntaxException e) {
                    ReporterConfig reporterConfig = AdRuntime.INSTANCE.reporterConfig;
                    ExceptionReporter.forContext(reporterConfig.context, reporterConfig.versionInfo).report(e, "RtbAdapterMap.hasAtleastOneRegexMatch");
                }
            }
        }
        return false;
    }

    public static final Object unwrapFailure(Object state, Resumable continuation) {
        return state instanceof ExceptionalCompletion ? Failures.createFailure(((ExceptionalCompletion) state).cause) : state;
    }

    /**
     * A failed result becomes an ExceptionalCompletion, a success with an onCancellation callback
     * is wrapped in CancellableResult together with that callback, and a success without one is
     * returned as is.
     */
    public static final Object wrapResult(Object result, Callback onCancellation) {
        Throwable exception = Results.exceptionOrNull(result);
        return exception == null ? onCancellation != null ? new CancellableResult(result, onCancellation) : result : new ExceptionalCompletion(exception, false, 2);
    }

    @Override
    public Object get() {
        return PrimaryFlagHolder.INSTANCE.get().readValue();
    }

    public GeneralUtils() {
    }

    /**
     * Each interrupt during the wait is remembered and the wait repeated; the interrupt flag is
     * set again before returning or rethrowing so the caller still sees it. Any other throwable
     * from get() is rethrown unchanged.
     */
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        boolean interrupted = false;
        while (true) {
            try {
                Object obj = future.get();
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return obj;
            } catch (InterruptedException e) {
                interrupted = true;
            } catch (Throwable error) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw error;
            }
        }
    }

    @Override
    public Object checkListenerResult(PendingTask task) throws ApiStatusException {
        // A false result means the listener was no longer registered. That case surfaces as an
        // ERROR status.
        if (!((Boolean) task.getResult()).booleanValue()) {
            throw new ApiStatusException(new Status(CommonStatusCodes.ERROR, "listener already unregistered"));
        }
        // A true result yields null; the result must be a non-null Boolean, since null would fail
        // unboxing with NullPointerException.
        return null;
    }

    @Override
    public byte[] copyRange(byte[] data, int from, int length) {
        // Copies length bytes starting at from, so from 2 and length 3 copies indices 2 to 4.
        // Arrays.copyOfRange pads a range past the end with zeros and throws when from exceeds the
        // array length.
        return Arrays.copyOfRange(data, from, length + from);
    }

    @Override
    public Object getMacInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider lets the platform pick any installed provider that supports the
        // algorithm; otherwise only the given provider is asked.
        return provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
    }

    public GeneralUtils(ConstructorTag tag) {
    }

    /**
     * noFilter true passes no frame filter to the peeker. An absent result and one with no entries
     * both come back as null, so callers need only a null check.
     */
    public static MediaMetadata peekMetadata(MediaInput input, boolean noFilter) {
        FrameFilter filter = noFilter ? null : FrameFilter.DEFAULT;
        MediaMetadata metadata = new MetadataPeeker().peek(input, filter);
        if (metadata != null && metadata.entries.length != 0) {
            return metadata;
        }
        return null;
    }

    /**
     * Skips one leading byte, then reads a length-prefixed block. The end position is fixed before
     * the loop, so the reader lands just after the block whether the loop ran to count, stopped at
     * a -1 terminator, or left trailing bytes.
     */
    public static SeekPoints readLongPairs(ByteReader reader) {
        reader.skip(1);
        int length = reader.readLength();
        long endPosition = (long) reader.position + length;
        // Each entry takes 18 bytes: two longs followed by two skipped bytes.
        int count = length / 18;
        // Example: length 40 gives count 2, and the 4 leftover bytes are passed over by the final
        // skip.
        long[] firstValues = new long[count];
        long[] secondValues = new long[count];
        for (int i = 0; i < count; i++) {
            long value = reader.readLong();
            // A first value of -1 ends the table early; both arrays are cut to the i entries
            // already read, so they keep equal length, and the unread rest of the block is covered
            // by the final skip.
            if (value == -1) {
                firstValues = Arrays.copyOf(firstValues, i);
                secondValues = Arrays.copyOf(secondValues, i);
                break;
            }
            firstValues[i] = value;
            secondValues[i] = reader.readLong();
            reader.skip(2);
        }
        reader.skip((int) (endPosition - reader.position));
        return new SeekPoints(firstValues, secondValues);
    }

    /**
     * Returns the same instance when no ASCII capital is present; otherwise copies once and
     * converts every capital. XOR with 0x20 flips ASCII case, so 'A' (65) becomes 'a' (97);
     * non-ASCII letters are unchanged.
     */
    public static String toAsciiLowerCase(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (ch >= 'A' && ch <= 'Z') {
                char[] charArray = str.toCharArray();
                for (int j = 0; j < length; j++) {
                    char c = charArray[j];
                    if (c >= 'A' && c <= 'Z') {
                        charArray[j] = (char) (c ^ ' ');
                    }
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }

    /**
     * Mirror of toAsciiLowerCase: 'a' (97) XOR 0x20 gives 'A' (65), and a string with no small
     * ASCII letter is returned as is.
     */
    public static String toAsciiUpperCase(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (ch >= 'a' && ch <= 'z') {
                char[] charArray = str.toCharArray();
                for (int j = 0; j < length; j++) {
                    char c = charArray[j];
                    if (c >= 'a' && c <= 'z') {
                        charArray[j] = (char) (c ^ ' ');
                    }
                }
                return String.valueOf(charArray);
            }
        }
        return str;
    }
}
