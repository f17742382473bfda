/*
 * Contract for keeping downloads and their segments. It covers lookup, insertion, progress and
 * status updates, the waiting, error, failed and completed states, and removal. newMaintainer
 * hands out a StoreMaintainer for the store.
 */
package downloader;

import java.util.ArrayList;

import database.StoreMaintainer;
import model.DownloadRecord;
import model.SegmentRecord;

/** Where downloads and their segments are kept. */
public interface DownloadStore {
    DownloadRecord findEntry(int id);

    ArrayList queryEntries(int id);

    void insertRow(SegmentRecord record);

    /**
     * A segment's progress is addressed by the download's id together with the segment's index.
     */
    void updateProgress(int id, int index, long current);

    void saveRecord(DownloadRecord record);

    void updateStatus(int id, int status);

    void saveEntryDetails(int id, long time, String first, String second);

    void saveStatistics(int id, String unique, long time, long size, int page);

    void markWaiting(int id, long time);

    void markError(int id, long time, Exception error);

    void markFailed(int id, Exception error);

    void markCompleted(int id, long time);

    void executeSql(int id);

    boolean remove(int id);

    void removeById(int id);

    void clear();

    StoreMaintainer newMaintainer();
}
