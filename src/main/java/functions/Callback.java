package functions;

/**
 * The cancellation hook that a CancellableResult carries.
 */
public interface Callback {
    /**
     * Runs when a result is cancelled.
     */
    void invoke(Throwable cause);
}
