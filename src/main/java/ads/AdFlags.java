package ads;

/**
 * Holds the mapping flag; it reads false until set in a FlagStore.
 */
public final class AdFlags {
    /**
     * When true, the ad unit mapping's patterns are compiled case-insensitively.
     */
    public static final AdFlag REGEX_CASE_INSENSITIVE = new AdFlag("regex_case_insensitive", false);
}
