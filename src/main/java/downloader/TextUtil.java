/*
 * Formats with the English locale, so digits and decimal points do not follow the device's locale.
 */
package downloader;

import java.util.Locale;

public final class TextUtil {
    public static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
