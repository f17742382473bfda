package connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.Map;

/** One request: headers out, then the response's code, headers and body. */
public interface Connection {
    void setRequestHeader(String name, String value);

    Map getRequestProperties2();

    boolean useGetMethod() throws ProtocolException;

    void connect2() throws IOException;

    int getResponseCode2() throws IOException;

    String getHeaderValue(String name);

    Map getHeaderFields2();

    InputStream openInputStream2() throws IOException;

    void closeInputStream();
}
