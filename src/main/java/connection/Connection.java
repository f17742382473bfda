/*
 * Represents one HTTP-style request used in order: set headers, connect, read the code, headers
 * and body, then close the input stream. DownloadStartTask uses connect, getResponseCode,
 * getInputStream and closeInputStream in that sequence.
 */
package connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Map;

/** One request: headers out, then the response's code, headers and body. */
public interface Connection {
    void setRequestHeader(String name, String value);

    Map getRequestProperties();

    boolean useGetMethod() throws ProtocolException;

    void connect() throws IOException;

    int getResponseCode() throws IOException;

    String getHeaderValue(String name);

    Map getHeaderFields();

    InputStream getInputStream() throws IOException;

    void closeInputStream();
}
