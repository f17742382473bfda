/*
 * Marker interface with no methods, returned by DownloadStore.newMaintainer.
 */
package database;

public interface StoreMaintainer {
}
