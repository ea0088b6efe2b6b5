/*
 * Decides for each frame id whether to keep that frame; DEFAULT rejects every id.
 */
package filters;

public interface FrameFilter {
    FrameFilter DEFAULT = frameId -> false;

    boolean accepts(String frameId);
}
