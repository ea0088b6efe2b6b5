package coroutines;

/**
 * CoroutineSupport returns this only when the continuation implements it.
 */
public interface UndispatchedJob {
    /**
     * Returns false when the thread value must stay installed for now.
     */
    boolean clearThreadContext();
}
