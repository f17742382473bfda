/* Stand-in for the AndroidX (appcompat) ActionMenuView, which no reachable registry serves: only the two
 * listener fields that TypedWrapper reads. */
package androidx.appcompat.widget;

import menu.MenuCallback;
import widget.MenuItemClickHandler;

/**
 * Not a View here, unlike AppCompat's ActionMenuView.
 */
public class ActionMenuView {
    public MenuItemClickHandler E;
    public MenuCallback v;
}
