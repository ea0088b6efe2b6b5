/*
 * Declares a single release method; SystemUtils.releaseResource calls it on a Releasable, as the
 * tests show.
 */
package callbacks;

public interface Releasable {
    void release();
}
