/*
 * Holds the shared FlagStore instance that the flag readers and the tests use.
 */
package flags;

public final class FlagStores {
    public static final FlagStore DEFAULT = new FlagStore();
}
