/*
 * A singleton that gives out one shared PrimaryFlags instance, created eagerly together with the
 * holder.
 */
package phenotype;

public final class PrimaryFlagHolder {
    public static final PrimaryFlagHolder INSTANCE = new PrimaryFlagHolder();
    private final PrimaryFlags flags = new PrimaryFlags();

    public PrimaryFlags get() {
        return flags;
    }
}
