/*
 * Pairs a result value with the callback to run if it is cancelled;
 * DispatchedWork.getSuccessfulResult unwraps the value.
 */
package coroutines;

import functions.Callback;

public final class CancellableResult {
    public final Object result;
    public final Callback onCancellation;

    public CancellableResult(Object result, Callback onCancellation) {
        this.result = result;
        this.onCancellation = onCancellation;
    }
}
