/*
 * A singleton that gives out one shared SecondaryFlags instance, created eagerly together with the
 * holder.
 */
package phenotype;

public final class SecondaryFlagHolder {
    public static final SecondaryFlagHolder INSTANCE = new SecondaryFlagHolder();
    private final SecondaryFlags flags = new SecondaryFlags();

    public SecondaryFlags get() {
        return flags;
    }
}
