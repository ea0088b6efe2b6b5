package coroutines;

public final class ExceptionalCompletion {
    public final Throwable cause;
    public final boolean handled;

    /**
     * Bit 2 of mask means handled takes its default, false.
     */
    public ExceptionalCompletion(Throwable cause, boolean handled, int mask) {
        this.cause = cause;
        // Mask 2 forces false whatever handled says; mask 0 keeps handled.
        this.handled = (mask & 2) == 0 && handled;
    }
}
