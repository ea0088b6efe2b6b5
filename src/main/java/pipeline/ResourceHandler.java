/*
 * Declares releaseResource for any object; the tests pass a Releasable to SystemUtils' version.
 */
package pipeline;

public interface ResourceHandler {
    void releaseResource(Object obj);
}
