/*
 * Guesses a file's extension from its leading bytes rather than from its name, by way of a MIME
 * type.
 */
package app.files;

import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public final class FileTypeDetector {
    /** The extension that the file's first bytes show, null when they show none. */
    public static String detectExtension(File file) throws IOException {
        // The stream is buffered because guessContentTypeFromStream depends on mark and reset,
        // which a bare FileInputStream does not support.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            // For example, a PNG header is guessed as image/png, and MimeTypeMap turns that into
            // png.
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(URLConnection.guessContentTypeFromStream(in));
        }
    }
}
