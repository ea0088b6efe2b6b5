package continuations;

/**
 * Results come as plain values or Failures.Failure; see Results.exceptionOrNull.
 */
public interface Resumable {
    ExecutionContext getContext();

    /**
     * The result is the value, or a failure made by Failures.createFailure.
     */
    void resumeWith(Object result);
}
