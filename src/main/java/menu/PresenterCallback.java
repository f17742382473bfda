/*
 * Told when a menu panel changes or closes, and asked whether a menu is selected.
 */
package menu;

public interface PresenterCallback {
    void onPanelChanged(MenuModel menu, boolean allMenusAreClosing);

    boolean onPanelSelected(MenuModel menu);
}
