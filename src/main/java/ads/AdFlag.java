/*
 * Names a flag by a string key and carries the value FlagStore.get returns until the flag is set;
 * with no equals or hashCode, stores match flags by object identity.
 */
package ads;

public final class AdFlag {
    public final String key;
    public final Object defaultValue;

    public AdFlag(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
