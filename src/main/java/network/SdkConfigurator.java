/*
 * Declares no methods; it serves purely as a type.
 */
package network;

public interface SdkConfigurator {
}
