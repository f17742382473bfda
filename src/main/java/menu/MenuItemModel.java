/*
 * Declares no members, so items differ from each other only by identity.
 */
package menu;

public class MenuItemModel {
}
