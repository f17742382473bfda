/*
 * Callback for page, selection, menu-click and start events, each carrying an int, plus menu
 * closing.
 */
package widget;

public interface WidgetCallback {
    void onPageChanged(int value);

    void onItemSelected(int value);

    void onMenuItemClick(int value);

    void onStart(int value);

    void onMenuClosed();
}
