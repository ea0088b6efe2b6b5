package results;

import failures.Failures;

public final class Results {
    /**
     * Returns the exception of a failure made by Failures.createFailure, else null.
     */
    public static Throwable exceptionOrNull(Object result) {
        // Any other value, null included, counts as success and gives null.
        return result instanceof Failures.Failure ? ((Failures.Failure) result).exception : null;
    }
}
