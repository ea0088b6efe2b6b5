/*
 * A singleton holding the app's ReporterConfig, created with both of its fields null.
 */
package runtime;

import ads.ReporterConfig;

public final class AdRuntime {
    public static final AdRuntime INSTANCE = new AdRuntime();
    public final ReporterConfig reporterConfig = new ReporterConfig();
}
