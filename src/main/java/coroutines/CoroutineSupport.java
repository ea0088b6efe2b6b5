package coroutines;

import continuations.ExecutionContext;
import continuations.Resumable;

public final class CoroutineSupport {
    /**
     * Returns the continuation as an UndispatchedJob when it is one, else null.
     */
    public static UndispatchedJob updateUndispatchedCompletion(Resumable continuation, ExecutionContext context, Object oldValue) {
        // context and oldValue are not read; only the continuation's type decides.
        return continuation instanceof UndispatchedJob ? (UndispatchedJob) continuation : null;
    }
}
