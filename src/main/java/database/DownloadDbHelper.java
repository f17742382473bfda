/*
 * Opens downloads.db at schema version 1 and creates two tables on first use. The downloads table
 * has one row per download keyed by id, and the segments table has rows linked to a download by
 * download_id.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The download store's database: the downloads and their segments. */
public class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context) {
        // The platform calls onUpgrade only when this version number goes up.
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the statement run again on a database that already has the table
        // without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS downloads (id INTEGER PRIMARY KEY, url TEXT, path TEXT,"
                + " path_is_directory INTEGER, status INTEGER, progress INTEGER, total INTEGER, error_message TEXT,"
                + " etag TEXT, file_name TEXT, connection_count INTEGER)");
        // Segment rows carry no key or constraint, so download_id with segment_index is the only
        // thing that tells them apart.
        db.execSQL("CREATE TABLE IF NOT EXISTS segments (download_id INTEGER, segment_index INTEGER,"
                + " start_offset INTEGER, current_offset INTEGER, end_offset INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
