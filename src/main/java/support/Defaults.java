/*
 * Supplies one shared instance, DEFAULT, of a class with no state.
 */
package support;

public final class Defaults {
    public static final Defaults DEFAULT = new Defaults();
}
