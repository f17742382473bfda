/*
 * Wraps the platform InputContentInfo built from a content URI, its description and a link URI
 * that may be null. The wrapped object is made once in the constructor and never replaced.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Content that a keyboard commits, held in the platform's InputContentInfo. */
public class PlatformInputContent {
    public final InputContentInfo info;

    public PlatformInputContent(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
