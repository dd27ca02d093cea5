/*
 * Immutable wrapper around a single int index value.
 */
package unnamed;

public final class IndexHolder {
    public final int value;

    public IndexHolder(int i) {
        this.value = i;
    }
}
