package compat;

/**
 * Declares no fields or methods, so instances hold no state at all.
 */
public class Api30Impl {
}
