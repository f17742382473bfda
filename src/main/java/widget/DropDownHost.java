/*
 * Declares no methods; it is a marker type with nothing to implement.
 */
package widget;

public interface DropDownHost {
}
