package continuations;

/**
 * The context a continuation runs in.
 */
public final class ExecutionContext {
    /**
     * Holds the value installed while the continuation runs undispatched; null when the context
     * carries none.
     */
    public final ThreadLocal<Object> threadLocal;

    /**
     * threadLocal may be null; ThreadContexts.update then changes nothing.
     */
    public ExecutionContext(ThreadLocal<Object> threadLocal) {
        this.threadLocal = threadLocal;
    }
}
