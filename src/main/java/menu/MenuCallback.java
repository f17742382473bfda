/*
 * Callbacks a menu host answers: dismissing a popup for an item, and a panel opening.
 */
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    boolean dismissPopup(MenuModel menu, MenuItem item);

    void onPanelOpened(MenuModel menu);
}
