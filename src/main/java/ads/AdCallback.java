/*
 * Holds a single int id, fixed when the object is built.
 */
package ads;

public final class AdCallback {
    public final int id;

    public AdCallback(int id) {
        this.id = id;
    }
}
