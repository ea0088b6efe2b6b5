package flags;

import ads.AdFlag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The flag values set at run time. A flag that was never set reads as its default value.
 */
public final class FlagStore {
    /**
     * ConcurrentHashMap rejects null values, so set with a null value throws NullPointerException.
     */
    private final Map<AdFlag, Object> values = new ConcurrentHashMap<>();

    public Object get(AdFlag flag) {
        // An unset flag gives its default without storing it.
        return values.getOrDefault(flag, flag.defaultValue);
    }

    public void set(AdFlag flag, Object value) {
        values.put(flag, value);
    }
}
