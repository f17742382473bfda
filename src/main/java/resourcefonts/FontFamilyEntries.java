/*
 * Wraps the FontFileEntry array of one family; the array is kept, not copied.
 */
package resourcefonts;

public class FontFamilyEntries {
    public final FontFileEntry[] entries;

    public FontFamilyEntries(FontFileEntry[] entries) {
        this.entries = entries;
    }
}
