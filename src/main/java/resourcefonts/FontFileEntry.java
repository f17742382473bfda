/*
 * Immutable weight, italic flag, resource id and file name; the resource id and file name also
 * form part of TypefaceHelper's cache key.
 */
package resourcefonts;

/** One font file of a font family in the app's resources. */
public class FontFileEntry {
    public final int weight;
    public final boolean italic;
    public final int resourceId;
    public final String fileName;

    public FontFileEntry(int weight, boolean italic, int resourceId, String fileName) {
        this.weight = weight;
        this.italic = italic;
        this.resourceId = resourceId;
        this.fileName = fileName;
    }
}
