/*
 * File helpers that report failure by returning null or false instead of throwing.
 * copyResourceToFile opens a raw resource, reuses copyToFile, and lets closeQuietly close the
 * source afterwards.
 */
package files;

import android.content.Context;
import android.content.res.Resources;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileHelper {
    /** A new empty file in the cache folder, null when none can be made. */
    public static File createTempFile(Context context) {
        try {
            // Names get the prefix tmp and the default .tmp suffix, and nothing here deletes the
            // file later.
            return File.createTempFile("tmp", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the stream into the file; false when reading or writing fails. */
    public static boolean copyToFile(File file, InputStream in) {
        // Only the output is closed here, so the caller must close in. An existing file is
        // truncated.
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Each write copies exactly what one read returned, which is at most 8192 bytes.
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        InputStream in = null;
        try {
            in = resources.openRawResource(id);
            return copyToFile(file, in);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Accepts null and swallows any error from closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
