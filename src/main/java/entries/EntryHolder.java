/*
 * Pairs an integer kind with an untyped value, and both are fixed at construction.
 */
package entries;

public class EntryHolder {
    public final int kind;
    public final Object value;

    public EntryHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
