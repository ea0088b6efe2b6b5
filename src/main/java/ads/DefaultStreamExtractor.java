/*
 * A StreamExtractor that only keeps the int flags it was built with.
 */
package ads;

public final class DefaultStreamExtractor implements StreamExtractor {
    public final int flags;

    public DefaultStreamExtractor(int flags) {
        this.flags = flags;
    }
}
