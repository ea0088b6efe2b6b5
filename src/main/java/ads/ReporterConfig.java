package ads;

import android.content.Context;

/**
 * Set by the app; both fields may stay null.
 */
public final class ReporterConfig {
    /**
     * Public and mutable; readers see whatever value was last written.
     */
    public Context context;
    public String versionInfo;
}
