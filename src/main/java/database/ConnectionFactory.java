/*
 * Opens a Connection for a URL, and opening may already fail with IOException.
 */
package database;

import java.io.IOException;

import connection.Connection;

public interface ConnectionFactory {
    Connection openConnection(String url) throws IOException;
}
