/*
 * Runs for a hovered item. When run, it closes the menu held in next, if there is one, without
 * marking the whole cascade as closing.
 */
package menu;

import app.data.TypedWrapper;

/** Runs when the pointer has rested on an item: the menu shown after the hovered one closes. */
public final class HoverRunnable implements Runnable {
    public final TypedWrapper listener;
    public final ShownMenu next;
    public final MenuItemModel item;
    public final MenuModel menu;

    public HoverRunnable(TypedWrapper listener, ShownMenu next, MenuItemModel item, MenuModel menu) {
        this.listener = listener;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            // close(false) tells this menu that it alone is closing. A null next means no menu was
            // open after the hovered one.
            next.menu.close(false);
        }
    }
}
