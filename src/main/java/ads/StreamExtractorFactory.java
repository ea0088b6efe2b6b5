/*
 * Declares one method that returns an array of StreamExtractor modules; SystemUtils gives a single
 * one.
 */
package ads;

public interface StreamExtractorFactory {
    StreamExtractor[] createDefaultModules();
}
