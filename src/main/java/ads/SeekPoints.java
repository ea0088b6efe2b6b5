/*
 * Holds two long arrays; in the tests, index i of each array comes from the same seek-table entry.
 */
package ads;

public final class SeekPoints {
    public final long[] firstValues;
    public final long[] secondValues;

    public SeekPoints(long[] firstValues, long[] secondValues) {
        this.firstValues = firstValues;
        this.secondValues = secondValues;
    }
}
