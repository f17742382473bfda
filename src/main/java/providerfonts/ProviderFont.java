/*
 * Immutable weight, italic flag and content Uri of one provided font; TypedWrapper's provider
 * lookup chooses among these.
 */
package providerfonts;

import android.net.Uri;

/** A font that a font provider serves at a content Uri. */
public class ProviderFont {
    public final int weight;
    public final boolean italic;
    public final Uri uri;

    public ProviderFont(int weight, boolean italic, Uri uri) {
        this.weight = weight;
        this.italic = italic;
        this.uri = uri;
    }
}
