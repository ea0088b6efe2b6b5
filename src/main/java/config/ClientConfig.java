/*
 * A singleton whose flags field points at the process-wide default FlagStore.
 */
package config;

import flags.FlagStore;
import flags.FlagStores;

public final class ClientConfig {
    public static final ClientConfig INSTANCE = new ClientConfig();
    public final FlagStore flags = FlagStores.DEFAULT;
}
