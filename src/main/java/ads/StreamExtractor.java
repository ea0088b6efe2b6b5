/*
 * A marker interface with no methods; DefaultStreamExtractor is its shown implementation.
 */
package ads;

public interface StreamExtractor {
}
