/*
 * Base menu: close always sets closed, whatever flag it gets, and getRootMenu returns the menu
 * itself unless a subclass overrides it.
 */
package menu;

/** A menu that can be closed; a plain menu is its own root. */
public class MenuModel {
    public boolean closed;

    public MenuModel getRootMenu() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        closed = true;
    }
}
