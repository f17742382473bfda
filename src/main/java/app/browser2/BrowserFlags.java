/*
 * sdkEnabled chooses the engine when BrowserActivity builds its screen, and both flags start
 * false.
 */
package app.browser2;

public final class BrowserFlags {
    public static boolean sdkEnabled = false;
    public static boolean sdkReady = false;
}
