/*
 * Forwards getContext and resumeWith unchanged to the wrapped continuation; threadState is only
 * carried, for callers to read.
 */
package internals;

import continuations.ExecutionContext;
import continuations.Resumable;

/**
 * Wraps a continuation with the value to install while it runs undispatched.
 */
public final class DispatchedResumption implements Resumable {
    public final Resumable continuation;
    public final Object threadState;

    public DispatchedResumption(Resumable continuation, Object threadState) {
        this.continuation = continuation;
        this.threadState = threadState;
    }

    @Override
    public ExecutionContext getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        // The result passes through untouched, so a Failures.Failure reaches the wrapped
        // continuation still as a failure.
        continuation.resumeWith(result);
    }
}
