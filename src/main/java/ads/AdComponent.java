/*
 * Wraps one final int id passed to the constructor and stores nothing else.
 */
package ads;

public final class AdComponent {
    public final int id;

    public AdComponent(int id) {
        this.id = id;
    }
}
