/*
 * Declares one method that takes an algorithm name and a Provider, returns an Object, and may
 * throw NoSuchAlgorithmException.
 */
package ads;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public interface EngineFactory {
    Object getMacInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
