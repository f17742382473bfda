/*
 * Declares no members, so it adds no state or behaviour of its own.
 */
package compat;

public class LegacyImpl {
}
