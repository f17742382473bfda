/*
 * Keeps the owning Toolbar in a final field; the interface it implements asks for no methods.
 */
package widget;

import androidx.appcompat.widget.Toolbar;

/** Hands a menu item click on to the toolbar that owns it. */
public class ToolbarMenuListener implements MenuItemClickHandler {
    public final Toolbar owner;

    public ToolbarMenuListener(Toolbar owner) {
        this.owner = owner;
    }
}
