/*
 * Holds one state object and reads it either as a failure cause or as a success value.
 * getExceptionalResult gives a cause only for an ExceptionalCompletion and null otherwise.
 */
package coroutines;

/**
 * A task holding a state, as GeneralUtils.wrapResult makes one.
 */
public final class DispatchedWork {
    private final Object state;

    public DispatchedWork(Object state) {
        this.state = state;
    }

    public Object takeState() {
        return state;
    }

    public Throwable getExceptionalResult(Object state) {
        return state instanceof ExceptionalCompletion ? ((ExceptionalCompletion) state).cause : null;
    }

    public Object getSuccessfulResult(Object state) {
        // Any other state, including an ExceptionalCompletion, is returned unchanged, so check the
        // exceptional result first.
        return state instanceof CancellableResult ? ((CancellableResult) state).result : state;
    }
}
