/*
 * Holds one download's state as public fields and turns it into ContentValues for the downloads
 * table. The fields cover the source url, the target path and whether it names a folder, a status
 * byte, the progress made against a total, an error message, an etag, a file name and a connection
 * count. The setters only assign and do no checks.
 */
package model;

import android.content.ContentValues;

/** A row of the downloads table. */
public class DownloadRecord {
    public int id;
    public String url;
    public String path;
    public boolean pathIsDirectory;
    public byte status;
    public long progress;
    public long total;
    public String errorMessage;
    public String etag;
    public String fileName;
    public int connectionCount;

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Every field goes in, including id, so the result describes the whole row. Each key is a
     * column name, so renaming a field or a column means changing both sides.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("url", url);
        values.put("path", path);
        values.put("path_is_directory", pathIsDirectory);
        values.put("status", status);
        values.put("progress", progress);
        values.put("total", total);
        values.put("error_message", errorMessage);
        values.put("etag", etag);
        values.put("file_name", fileName);
        values.put("connection_count", connectionCount);
        return values;
    }
}
