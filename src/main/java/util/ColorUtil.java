/*
 * Sets the browser window's status bar to the given colour.
 */
package util;

import app.browser2.BrowserActivity;

public final class ColorUtil {
    /** Colours the status bar with the page's theme colour. */
    public static void applyThemeColor(BrowserActivity browser, int color) {
        browser.getWindow().setStatusBarColor(color);
    }
}
