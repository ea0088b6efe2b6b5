package internals;

import continuations.ExecutionContext;

public final class ThreadContexts {
    /**
     * A sentinel distinct from any stored value, null included.
     */
    public static final MarkerSymbol NO_ELEMENTS = new MarkerSymbol("NO_ELEMENTS");

    /**
     * Installs threadState and returns the value it replaced, or NO_ELEMENTS, changing nothing,
     * when the context carries no ThreadLocal.
     */
    public static Object update(ExecutionContext context, Object threadState) {
        if (context.threadLocal == null) {
            return NO_ELEMENTS;
        }
        // The old value may be null; only NO_ELEMENTS means nothing was installed.
        Object oldValue = context.threadLocal.get();
        context.threadLocal.set(threadState);
        return oldValue;
    }

    public static void restore(ExecutionContext context, Object oldValue) {
        // oldValue must come from update on this same context.
        if (oldValue != NO_ELEMENTS) {
            context.threadLocal.set(oldValue);
        }
    }
}
