/*
 * Wraps one MenuModel that is fixed at construction, the kind CascadingPopup.showingMenus lists.
 */
package menu;

/** A menu that a cascading popup shows. */
public class ShownMenu {
    public final MenuModel menu;

    public ShownMenu(MenuModel menu) {
        this.menu = menu;
    }
}
