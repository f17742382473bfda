/*
 * Static settings shared across the process, which other classes read and write directly. It also
 * has a helper that decodes base64 text into a file.
 */
package app.config;

import android.content.Context;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

/** The app's settings, with their plain defaults. */
public final class AppConfig {
    public static boolean agreementRequired = true;
    public static String pageScript = "";
    public static boolean skipDefaultScript = false;
    public static boolean scriptOptionEnabled = false;
    /** Comma-separated keywords; when set, only matching http(s) links stay in the app. */
    public static String inAppUrlKeywords = "";
    /** "" takes the theme colour from the page. */
    public static String themeColor = "";
    public static boolean videoFullscreenDisabled = false;
    /**
     * This is kept as text, and BrowserActivity treats only "false" as landscape.
     */
    public static String portraitSetting = "true";
    public static boolean fullscreen = false;
    public static boolean showVideoPopup = false;
    public static String homeUrl = "https://www.example.com/";
    /**
     * This is null until BrowserActivity.onCreate stores the application context in it.
     */
    public static Context appContext;

    /** Writes the bytes that the base64 text holds to the file at path. */
    public static void writeData(String base64, String path) throws IOException {
        // Opening the stream creates the file or truncates an existing one before decoding starts.
        // So base64 that fails to decode leaves an empty file behind and throws
        // IllegalArgumentException.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
    }
}
