/*
 * Logs warnings tagged with the reporter's simple class name, formatting the message with
 * String.format in the default locale.
 */
package logging;

import android.util.Log;

public final class ColorUtil {
    /** Logs a warning tagged with the class of who reports it. */
    public static void warn(Object who, String message, Object... args) {
        Log.w(who.getClass().getSimpleName(), String.format(message, args));
    }
}
