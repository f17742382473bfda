/*
 * Links a submenu to its parent and to the item that opened it. getRootMenu walks up the parents
 * recursively, so a submenu of a submenu of a plain menu returns the plain menu.
 */
package menu;

/** A submenu opened from an item of its parent menu. */
public class SubMenuModel extends MenuModel {
    public final MenuModel parent;
    public final MenuItemModel item;

    public SubMenuModel(MenuModel parent, MenuItemModel item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public MenuModel getRootMenu() {
        return parent.getRootMenu();
    }
}
