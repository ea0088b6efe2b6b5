/*
 * Tests the helpers in GeneralUtils, SystemUtils and TypeNames under Robolectric, which simulates
 * Android services such as permissions and app ops. Several tests share THREAD_VALUE, a
 * thread-local that Recorder reads at the moment it is resumed, to observe which value
 * undispatched resumption installs and whether it restores the previous one. clearProperties runs
 * after each test and resets both that thread-local and the "test.value" system property, so
 * values from one test cannot change the assertions of the next.
 */
package app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import api.ApiStatusException;

import continuations.ExecutionContext;
import continuations.Resumable;

import coroutines.DispatchedWork;
import coroutines.ExceptionalCompletion;
import coroutines.UndispatchedJob;

import failures.Failures;

import internals.DispatchedResumption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.crypto.Mac;

import mapping.JavaClassHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import results.Results;

import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class TaskAndSystemJobsTest {
    /**
     * Some tests hand this thread-local to ExecutionContext, so resuming through
     * DispatchedResumption can swap its value for the duration of resumeWith.
     */
    private static final ThreadLocal<Object> THREAD_VALUE = new ThreadLocal<>();

    /** Records each result it is resumed with, and the thread value seen at that moment. */
    private static class Recorder implements Resumable {
        final ExecutionContext context;
        final List<Object> results = new ArrayList<>();
        /**
         * Only the value seen at the latest resume is kept, whereas results keeps every delivered
         * result in arrival order.
         */
        Object threadValueSeen;

        Recorder(ExecutionContext context) {
            this.context = context;
        }

        @Override
        public ExecutionContext getContext() {
            return context;
        }

        @Override
        public void resumeWith(Object result) {
            threadValueSeen = THREAD_VALUE.get();
            results.add(result);
        }
    }

    @After
    public void clearProperties() {
        // Without this, the "inner" value that undispatchedJobCanKeepTheThreadValue leaves on the
        // thread would carry into later tests on the same thread.
        THREAD_VALUE.remove();
        System.clearProperty("test.value");
    }

    @Test
    public void resultsTravelThroughStatesToTheContinuation() {
        // The context holds no thread-local (null), so no thread value is swapped while resuming.
        Recorder recorder = new Recorder(new ExecutionContext(null));
        // A plain value passes through wrapResult and reaches the continuation unchanged, so index
        // 0 holds "done".
        SystemUtils.resumeWithResult(new DispatchedWork(GeneralUtils.wrapResult("done", cause -> { })), recorder, false);
        assertEquals("done", recorder.results.get(0));

        IllegalStateException error = new IllegalStateException("boom");
        // A failure result is wrapped as an ExceptionalCompletion that carries the same error
        // instance with handled false. unwrapFailure turns it back into a failure result, and
        // resuming delivers that failure at index 1.
        Object state = GeneralUtils.wrapResult(Failures.createFailure(error), null);
        assertSame(error, ((ExceptionalCompletion) state).cause);
        assertFalse(((ExceptionalCompletion) state).handled);
        assertSame(error, Results.exceptionOrNull(GeneralUtils.unwrapFailure(state, recorder)));
        SystemUtils.resumeWithResult(new DispatchedWork(state), recorder, false);
        assertSame(error, Results.exceptionOrNull(recorder.results.get(1)));
    }

    @Test
    public void undispatchedResumeInstallsAndRestoresTheThreadValue() {
        THREAD_VALUE.set("outer");
        Recorder recorder = new Recorder(new ExecutionContext(THREAD_VALUE));
        // With the undispatched flag true, the resumption's "inner" value is visible inside
        // resumeWith, and "outer" is back on the thread afterwards.
        SystemUtils.resumeWithResult(new DispatchedWork("value"), new DispatchedResumption(recorder, "inner"), true);
        assertEquals("inner", recorder.threadValueSeen);
        assertEquals("outer", THREAD_VALUE.get());

        // This subclass shares the same context but throws from resumeWith; the check after the
        // throw shows "outer" is still restored when resumption fails.
        Resumable throwing = new Recorder(recorder.context) {
            @Override
            public void resumeWith(Object result) {
                throw new IllegalStateException();
            }
        };
        assertThrows(IllegalStateException.class,
                () -> SystemUtils.resumeWithResult(new DispatchedWork("value"), new DispatchedResumption(throwing, "inner"), true));
        assertEquals("outer", THREAD_VALUE.get());
    }

    /**
     * Identical to Recorder except that it reports false from clearThreadContext.
     */
    private static class KeepingJob extends Recorder implements UndispatchedJob {
        KeepingJob(ExecutionContext context) {
            super(context);
        }

        @Override
        public boolean clearThreadContext() {
            return false;
        }
    }

    @Test
    public void undispatchedJobCanKeepTheThreadValue() {
        THREAD_VALUE.set("outer");
        KeepingJob job = new KeepingJob(new ExecutionContext(THREAD_VALUE));
        // Because clearThreadContext returns false, "inner" stays on the thread after resuming,
        // unlike the restoring case above.
        SystemUtils.resumeWithResult(new DispatchedWork("value"), new DispatchedResumption(job, "inner"), true);
        assertEquals("inner", THREAD_VALUE.get());
    }

    @Test
    public void checkListenerResult() throws Exception {
        // A PendingTask built with true yields null. One built with false raises
        // ApiStatusException, whose status code is 13.
        assertNull(GeneralUtils.INSTANCE.checkListenerResult(new PendingTask(true)));
        ApiStatusException error = assertThrows(ApiStatusException.class,
                () -> GeneralUtils.INSTANCE.checkListenerResult(new PendingTask(false)));
        assertEquals(13, error.getStatusCode());
    }

    @Test
    public void getJavaClassBoxesPrimitives() {
        // Primitive classes map to their boxed types (int to Integer, void to Void), and reference
        // types come back unchanged.
        assertEquals(Integer.class, GeneralUtils.getJavaClass(new JavaClassHolder(int.class)));
        assertEquals(Void.class, GeneralUtils.getJavaClass(new JavaClassHolder(void.class)));
        assertEquals(String.class, GeneralUtils.getJavaClass(new JavaClassHolder(String.class)));
    }

    @Test
    public void getMacInstance() throws Exception {
        // The returned object is a Mac that reports the algorithm name it was asked for.
        assertEquals("HmacSHA256", ((Mac) GeneralUtils.INSTANCE.getMacInstance("HmacSHA256", null)).getAlgorithm());
    }

    @Test
    public void getUninterruptiblyWaitsAndKeepsTheInterrupt() throws Exception {
        CompletableFuture<String> future = new CompletableFuture<>();
        // The future completes on another thread about 100 ms later, so getUninterruptibly really
        // has to block.
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            future.complete("late");
        }).start();
        // The thread is interrupted before waiting. The call still returns "late" instead of
        // throwing, and Thread.interrupted() confirms the flag was set again; that call also
        // clears the flag so it does not leak.
        Thread.currentThread().interrupt();
        assertEquals("late", GeneralUtils.getUninterruptibly(future));
        assertTrue(Thread.interrupted());
    }

    @Test
    public void systemProperties() {
        // An unset property reads as null, and the ranged reader then falls back to the default of
        // 100.
        assertNull(SystemUtils.getSystemProperty("test.value"));
        assertEquals(100, SystemUtils.readRangedLongProperty("test.value", 100, 1, 1000));
        System.setProperty("test.value", "-250");
        assertEquals(-250, SystemUtils.readRangedLongProperty("test.value", 100, -1000, 1000));
        // With flags 0, -250 lies inside -1000..1000, so both the int and the long reader accept
        // it.
        assertEquals(-250, SystemUtils.readIntProperty("test.value", 100, -1000, 1000, 0, null));
        // Bit 4 raises the minimum to 1.
        assertThrows(IllegalStateException.class, () -> SystemUtils.readLongProperty("test.value", 100, -1000, 1000, 4, null));
        System.setProperty("test.value", "5000");
        // 5000 lies outside 1..1000, so the read fails with the message below instead of returning
        // the default.
        IllegalStateException range = assertThrows(IllegalStateException.class,
                () -> SystemUtils.readRangedLongProperty("test.value", 100, 1, 1000));
        assertEquals("System property 'test.value' should be in range 1..1000, but is '5000'", range.getMessage());
        // Bit 8 lifts the maximum.
        assertEquals(5000, SystemUtils.readLongProperty("test.value", 100, 1, 1000, 8, null));
        // A trailing letter, a lone sign, and one past Long.MAX_VALUE (an overflow) are each
        // rejected with IllegalStateException rather than replaced by the default.
        for (String malformed : new String[] {"12a", "+", "9223372036854775808"}) {
            System.setProperty("test.value", malformed);
            assertThrows(IllegalStateException.class, () -> SystemUtils.readRangedLongProperty("test.value", 100, 1, 1000));
        }
    }

    @Test
    public void checkSelfPermission() {
        Application app = RuntimeEnvironment.getApplication();
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        // Robolectric denies the permission at first (-1). After a grant the result is 0, and when
        // the matching app op is set to MODE_IGNORED the result becomes -2 even though the
        // permission is still granted.
        assertEquals(-1, SystemUtils.checkSelfPermission(app, permission));
        shadowOf(app).grantPermissions(permission);
        assertEquals(0, SystemUtils.checkSelfPermission(app, permission));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.permissionToOp(permission),
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, SystemUtils.checkSelfPermission(app, permission));
    }

    @Test
    public void smallSystemHelpers() throws Exception {
        // Robolectric's test thread counts as the main thread. The worker writes its answer into a
        // one-element array because a lambda cannot assign a local variable.
        assertTrue(SystemUtils.isMainThread());
        boolean[] onMain = {true};
        Thread worker = new Thread(() -> onMain[0] = SystemUtils.isMainThread());
        worker.start();
        worker.join();
        assertFalse(onMain[0]);
        assertTrue(SystemUtils.isMessageTypeValid(2));
        assertFalse(SystemUtils.isMessageTypeValid(3));
        assertEquals(5, SystemUtils.mapIndexToCode(4));
        assertEquals(0, SystemUtils.mapIndexToCode(5));
        // Starting from 1, two decrements end at 0 rather than -1, so the second call at zero
        // leaves the count unchanged.
        SystemUtils.pendingCount = 1;
        SystemUtils.decrementPendingCount("a");
        SystemUtils.decrementPendingCount("b");
        assertEquals(0, SystemUtils.pendingCount);
    }

    @Test
    public void typeNames() {
        assertArrayEquals(new int[] {1, 2}, TypeNames.allTypes());
        assertEquals("notification", TypeNames.getTypeName(2));
        // An unknown type makes getTypeName throw NullPointerException, while getTypeConstant
        // returns the literal string "null" for one.
        assertThrows(NullPointerException.class, () -> TypeNames.getTypeName(3));
        assertEquals("IAM", TypeNames.getTypeConstant(1));
        assertEquals("null", TypeNames.getTypeConstant(9));
        assertEquals("CLOSING", TypeNames.getStateName(4));
        // The result is the prefix followed by the last argument; the first argument (8) does not
        // appear in it.
        assertEquals("key7", TypeNames.buildKey(8, "key", 7));
    }
}
