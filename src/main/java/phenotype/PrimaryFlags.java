/*
 * Reads primary_flag from the default FlagStore on every call, so a later set shows up at once;
 * the flag is false until set.
 */
package phenotype;

import ads.AdFlag;

import flags.FlagStores;

public final class PrimaryFlags {
    public static final AdFlag FLAG = new AdFlag("primary_flag", false);

    public Object readValue() {
        return FlagStores.DEFAULT.get(FLAG);
    }
}
