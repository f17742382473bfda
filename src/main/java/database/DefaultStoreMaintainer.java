/*
 * Holds the store wrapper together with the in-memory maps of records and segments that it keeps
 * in step with the database. All three are fixed at construction and never replaced.
 */
package database;

import java.util.Map;

import app.data.TypedWrapper;

/** Keeps the download store's rows in step with the downloads held in memory. */
public class DefaultStoreMaintainer implements StoreMaintainer {
    public final TypedWrapper store;
    public final Map records;
    public final Map segments;

    public DefaultStoreMaintainer(TypedWrapper store, Map records, Map segments) {
        this.store = store;
        this.records = records;
        this.segments = segments;
    }
}
