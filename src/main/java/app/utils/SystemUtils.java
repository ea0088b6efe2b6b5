/*
 * Combines static helpers with interface implementations: a permission check joining the runtime
 * grant with its app-op, bounded reading of long system properties, resumption of a dispatched
 * task's continuation with optional thread-context switching, little-endian integer reads, and a
 * JSON reader for a scaled number pair. readIntProperty and readLongProperty adjust their bounds
 * from a mask and share readRangedLongProperty, which reads through getSystemProperty. All fields
 * are static, so the four SystemUtils constants carry no state of their own; pendingCount and the
 * two volatile SDK references are the shared mutable state.
 */
package app.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;

import ads.AdCallback;
import ads.AdComponent;
import ads.ByteSource;
import ads.DefaultStreamExtractor;
import ads.StreamExtractor;
import ads.StreamExtractorFactory;

import callbacks.Releasable;

import compat.AppOpsHelper;

import continuations.ExecutionContext;
import continuations.Resumable;

import coroutines.CoroutineSupport;
import coroutines.DispatchedWork;
import coroutines.UndispatchedJob;

import failures.Failures;

import flags.FlagSupplier;

import internals.DispatchedResumption;
import internals.ThreadContexts;

import java.util.Arrays;
import java.util.Objects;

import json.JsonCursor;
import json.JsonFormatException;

import model.ScalePair;

import network.SdkConfigurator;
import network.SdkInitializer;

import numbers.RadixChecks;

import parsing.JsonValueParser;

import phenotype.SecondaryFlagHolder;

import pipeline.ResourceHandler;

import support.Checks;
import support.InitTag;
import support.ValueAdapter;

import text.StringBuilders;

public class SystemUtils implements JsonValueParser, ResourceHandler, FlagSupplier, StreamExtractorFactory, ValueAdapter, ByteSource {
    public static final int[] ATTRS_DRAWABLE_STATES = {android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration};
    public static final int[] ATTRS_ID_DRAWABLE = {android.R.attr.id, android.R.attr.drawable};
    public static final int[] ATTRS_TRANSITION = {android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId, android.R.attr.reversible};
    /**
     * volatile makes an assignment from one thread visible to readers on other threads.
     */
    public static volatile SdkConfigurator sdkConfigurator;
    public static volatile SdkInitializer sdkInitializer;
    public static final SystemUtils INSTANCE = new SystemUtils();

    public static final SystemUtils ALTERNATE = new SystemUtils();

    public static final SystemUtils SECONDARY = new SystemUtils();

    public static final SystemUtils TERTIARY = new SystemUtils();

    public static final AdComponent DEFAULT_COMPONENT = new AdComponent(1);

    public static final AdCallback DEFAULT_CALLBACK = new AdCallback(1);
    public static int pendingCount = 0;

    /**
     * Grants only when both the runtime permission and its app-op allow it: PERMISSION_DENIED for
     * a refused permission or a uid with no packages, PERMISSION_GRANTED when no app-op is tied to
     * the permission, and -2 when the app-op is not MODE_ALLOWED.
     */
    public static int checkPermission(Context context, String permission, int pid, int uid, String packageName) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = AppOpsManager.permissionToOp(permission);
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // With no package given, the first package registered to the uid is used.
        if (packageName == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packagesForUid[0];
        }
        int result;
        // For the app's own uid and package on Android Q and later, the op is checked without
        // being noted, first for the binder calling uid and, only if that allows it, for uid with
        // the context's op package name; every other case records the access through
        // noteProxyOpNoThrow.
        if (android.os.Process.myUid() == uid && Objects.equals(context.getPackageName(), packageName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppOpsManager manager = AppOpsHelper.getManager(context);
                result = AppOpsHelper.checkOpNoThrow(manager, op, Binder.getCallingUid(), packageName);
                if (result == AppOpsManager.MODE_ALLOWED) {
                    result = AppOpsHelper.checkOpNoThrow(manager, op, uid, AppOpsHelper.getOpPackageName(context));
                }
            } else {
                result = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
            }
        } else {
            result = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
        }
        // Example: an op mode of MODE_IGNORED gives -2, distinct from the -1 of a refused runtime
        // permission.
        return result != AppOpsManager.MODE_ALLOWED ? -2 : PackageManager.PERMISSION_GRANTED;
    }

    public static int checkSelfPermission(Context context, String permission) {
        return checkPermission(context, permission, android.os.Process.myPid(), android.os.Process.myUid(), context.getPackageName());
    }

    /**
     * Lowers pendingCount by one but never below zero, so 1 becomes 0 and 0 stays 0; the return
     * value is always 0.0f.
     */
    public static float decrementPendingCount(String str) {
        int count = pendingCount;
        if (count > 0) {
            count--;
            pendingCount = count;
        }
        return 0.0f;
    }

    /**
     * A thread without a Looper gets null from myLooper(), which never equals the main looper, so
     * it gives false.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static final boolean isMessageTypeValid(int type) {
        return type == 1 || type == 2;
    }

    /**
     * A SecurityException counts as an absent property and gives null, which
     * readRangedLongProperty turns into its default.
     */
    public static final String getSystemProperty(String name) {
        String value = null;
        try {
            value = System.getProperty(name);
        } catch (SecurityException unused) {
        }
        return value;
    }

    /**
     * The 4 bit of mask forces the lower bound to 1 and the 8 bit lifts the upper bound to
     * Integer.MAX_VALUE, so mask 12 gives 1..Integer.MAX_VALUE. Both bounds are ints, so a value
     * that passes the range check fits and the cast cannot truncate.
     */
    public static int readIntProperty(String name, int defValue, int minValue, int maxValue, int mask, Object marker) {
        if ((mask & 4) != 0) {
            minValue = 1;
        }
        if ((mask & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        return (int) readRangedLongProperty(name, defValue, minValue, maxValue);
    }

    public static long readLongProperty(String name, long defValue, long minValue, long maxValue, int mask, Object marker) {
        if ((mask & 4) != 0) {
            minValue = 1;
        }
        if ((mask & 8) != 0) {
            maxValue = Long.MAX_VALUE;
        }
        return readRangedLongProperty(name, defValue, minValue, maxValue);
    }

    /**
     * takeState is read once and used for both the exception test and the success extraction. With
     * undispatched true, continuation must be a DispatchedResumption, whose inner continuation is
     * resumed on the current thread under its thread context.
     */
    public static final void resumeWithResult(DispatchedWork task, Resumable continuation, boolean undispatched) {
        Object state = task.takeState();
        Throwable exception = task.getExceptionalResult(state);
        Object result;
        if (exception != null) {
            result = Failures.createFailure(exception);
        } else {
            result = task.getSuccessfulResult(state);
        }
        if (undispatched) {
            DispatchedResumption dispatched = (DispatchedResumption) continuation;
            Resumable inner = dispatched.continuation;
            Object threadState = dispatched.threadState;
            ExecutionContext context = inner.getContext();
            // The thread state is installed before resuming; NO_ELEMENTS means nothing was saved,
            // so no completion job is looked up.
            Object oldValue = ThreadContexts.update(context, threadState);
            UndispatchedJob job;
            if (oldValue != ThreadContexts.NO_ELEMENTS) {
                job = CoroutineSupport.updateUndispatchedCompletion(inner, context, oldValue);
            } else {
                job = null;
            }
            try {
                dispatched.continuation.resumeWith(result);
            } finally {
                // Runs even if resumeWith throws; restoration is skipped only when a completion
                // job exists and clearThreadContext returns false.
                if (job == null || job.clearThreadContext()) {
                    ThreadContexts.restore(context, oldValue);
                }
            }
        } else {
            continuation.resumeWith(result);
        }
    }

    @Override
    public Object get() {
        return SecondaryFlagHolder.INSTANCE.get().currentValue();
    }

    @Override
    public Object parse(JsonCursor reader, float scale) throws JsonFormatException {
        // Accepts either an array or two bare numbers; values after the first two are skipped, so
        // [50, 20, 7] reads as 50 and 20. Without an array the skip loop still runs over any
        // remaining values in the enclosing container.
        boolean isArray = reader.peek() == 1;
        if (isArray) {
            reader.beginArray();
        }
        double x = reader.nextDouble();
        double y = reader.nextDouble();
        while (reader.hasNext()) {
            reader.skipValue();
        }
        if (isArray) {
            reader.endArray();
        }
        // Each value is a percentage of scale: x 50 with scale 2 gives 50 / 100 * 2 = 1.0.
        return new ScalePair((((float) x) / 100.0f) * scale, (((float) y) / 100.0f) * scale);
    }

    /**
     * Shifts indices 0 to 4 up by one to codes 1 to 5; any other index, negatives included, maps
     * to 0.
     */
    public static int mapIndexToCode(int index) {
        switch (index) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Little-endian: the byte at offset is the low half, so bytes 0x34, 0x12 give 0x1234 (4660).
     * Masking with 255 stops negative bytes from sign-extending.
     */
    public static int readUnsignedShort(byte[] data, int offset) {
        return (data[offset + 1] & 255) << 8 | (data[offset] & 255);
    }

    public static long readUnsignedInt(byte[] data, int offset) {
        int low = readUnsignedShort(data, offset);
        // The high half is shifted as an int, so a set top bit makes it negative and widening
        // sign-extends it; the mask restores the unsigned value. Bytes 01 00 00 80 give low 1,
        // high 0x8000, int 0x80000001, and finally 2147483649.
        return (readUnsignedShort(data, offset + 2) << 16 | low) & 0xffffffffL;
    }

    /**
     * Returns defValue, unchecked against the bounds, when the property is unset or unreadable;
     * otherwise the whole text must parse as a decimal long within minValue..maxValue inclusive,
     * or IllegalStateException is thrown.
     */
    public static final long readRangedLongProperty(String name, long defValue, long minValue, long maxValue) {
        long value = defValue;
        String systemProperty = getSystemProperty(name);
        if (systemProperty != null) {
            RadixChecks.checkRadix(10);
            int length = systemProperty.length();
            Long parsed = null;
            // Parses a signed decimal long, accumulating negatively so that overflow is detected.
            if (length != 0) {
                char firstChar = systemProperty.charAt(0);
                boolean negative = false;
                boolean valid = true;
                int index = 1;
                long limit = -Long.MAX_VALUE;
                // A first character below '0' must be a sign with digits after it: a lone sign or
                // any other symbol is rejected, '-' widens the limit to Long.MIN_VALUE and '+' is
                // skipped. A first character at or above '0' starts the digits at index 0.
                if (Checks.compare(firstChar, '0') < 0) {
                    if (length == 1) {
                        valid = false;
                    } else if (firstChar == '-') {
                        limit = Long.MIN_VALUE;
                        negative = true;
                    } else if (firstChar != '+') {
                        valid = false;
                    }
                } else {
                    index = 0;
                }
                if (valid) {
                    long result = 0L;
                    long limitBeforeMultiply = -256204778801521550L;
                    while (index < length) {
                        int digit = Character.digit(systemProperty.charAt(index), 10);
                        if (digit < 0) {
                            break;
                        }
                        // The first time result falls below the threshold, it is recomputed as
                        // limit / 10; still being below it, or falling below it again later, stops
                        // parsing because multiplying by ten would pass the limit.
                        if (result < limitBeforeMultiply) {
                            if (limitBeforeMultiply != -256204778801521550L) {
                                break;
                            }
                            limitBeforeMultiply = limit / 10;
                            if (result < limitBeforeMultiply) {
                                break;
                            }
                        }
                        long multiplied = result * 10;
                        long digitValue = digit;
                        // Tests result * 10 - digit against limit without overflowing. Example:
                        // "-42" accumulates 0, -4, -42 and stays negative; "42" accumulates the
                        // same and is negated to 42.
                        if (multiplied < limit + digitValue) {
                            break;
                        }
                        result = multiplied - digitValue;
                        index++;
                    }
                    // Parsing succeeds only when every character was consumed, so "12a" or an
                    // overflowing value leaves parsed null and throws.
                    if (index >= length) {
                        parsed = negative ? result : -result;
                    }
                }
            }
            if (parsed == null) {
                throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + systemProperty + "'");
            }
            value = parsed;
            // Example: value 0 with bounds 1..10 throws "System property 'name' should be in range
            // 1..10, but is '0'".
            if (!(minValue <= value && value <= maxValue)) {
                StringBuilder builder = new StringBuilder();
                builder.append("System property '");
                builder.append(name);
                builder.append("' should be in range ");
                builder.append(minValue);
                StringBuilders.appendAll(builder, "..", maxValue, ", but is '");
                String message = builder.append(value).append('\'').toString();
                throw new IllegalStateException(message);
            }
        }
        return value;
    }

    @Override
    public Object toBytes(Object obj) {
        // A plain cast returning the same array; anything other than a byte[] throws
        // ClassCastException.
        return (byte[]) obj;
    }

    @Override
    public void releaseResource(Object obj) {
        ((Releasable) obj).release();
    }

    @Override
    public StreamExtractor[] createDefaultModules() {
        // Builds a new one-element array holding a fresh extractor on every call.
        return new StreamExtractor[]{new DefaultStreamExtractor(0)};
    }

    @Override
    public byte[] copyRange(byte[] data, int from, int length) {
        // Copies length bytes from index from, zero-padded past the array's end, as
        // GeneralUtils.copyRange does.
        return Arrays.copyOfRange(data, from, length + from);
    }

    public SystemUtils() {
    }

    public SystemUtils(InitTag tag) {
    }
}
