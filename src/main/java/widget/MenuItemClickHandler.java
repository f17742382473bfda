/*
 * Declares no methods; ToolbarMenuListener implements it to carry its toolbar.
 */
package widget;

public interface MenuItemClickHandler {
}
