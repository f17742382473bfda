/*
 * Holds one segment's download id, index and start, current and end byte offsets, and turns them
 * into ContentValues for the segments table, with index stored under segment_index.
 */
package model;

import android.content.ContentValues;

/** A row of the segments table: one connection's byte range of a download. */
public class SegmentRecord {
    public int downloadId;
    public int index;
    public long start;
    public long current;
    public long end;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("download_id", downloadId);
        values.put("segment_index", index);
        values.put("start_offset", start);
        values.put("current_offset", current);
        values.put("end_offset", end);
        return values;
    }
}
