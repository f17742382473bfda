/*
 * Read-only view of a piece of content: its clip data, flags, source and platform ContentInfo.
 */
package compat;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentPayload {
    ClipData getClipData();

    int getFlags();

    int getSource();

    ContentInfo getContentInfo();
}
