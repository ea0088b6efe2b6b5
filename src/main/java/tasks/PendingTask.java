package tasks;

/**
 * The result of an operation.
 */
public final class PendingTask {
    /**
     * Fixed at construction; getResult only returns it.
     */
    private final Object result;

    public PendingTask(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
