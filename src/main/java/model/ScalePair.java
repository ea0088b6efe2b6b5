/*
 * Holds two final floats; SystemUtils.parse returns one with each percentage already scaled.
 */
package model;

public final class ScalePair {
    public final float scaleX;
    public final float scaleY;

    public ScalePair(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
