/*
 * Schedules work when a menu item is hovered and cancels what is still pending for a menu.
 */
package widget;

import android.view.MenuItem;

import menu.MenuItemModel;
import menu.MenuModel;

public interface MenuHoverListener {
    void scheduleMenuItem(MenuModel menu, MenuItemModel item);

    void cancelPendingCallbacks(MenuModel menu, MenuItem item);
}
