/*
 * Wraps a throwable in a Failure so that one result slot can hold either a value or a failure;
 * Results.exceptionOrNull unwraps it.
 */
package failures;

public final class Failures {
    public static Object createFailure(Throwable exception) {
        return new Failure(exception);
    }

    /**
     * A failed result, holding its exception.
     */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
