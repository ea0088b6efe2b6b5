/*
 * Another empty interface; implementing it adds no obligations.
 */
package network;

public interface SdkInitializer {
}
