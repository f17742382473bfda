package compat;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentPayload {
    ClipData getClipData();

    int getFlags2();

    int getSource2();

    ContentInfo getContentInfo();
}
