/*
 * A named sentinel compared by identity; ThreadContexts.NO_ELEMENTS is one.
 */
package internals;

public final class MarkerSymbol {
    public final String name;

    public MarkerSymbol(String name) {
        this.name = name;
    }
}
