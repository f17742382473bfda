/*
 * Holds a menu and its presenter callback in mutable fields that are set after construction.
 */
package widget;

import menu.MenuModel;
import menu.PresenterCallback;

/** A presenter of a popup menu and the callback told when its panels change. */
public class PopupPresenter {
    public PresenterCallback callback;
    public MenuModel menu;
}
