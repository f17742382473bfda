/*
 * Returns its argument unchanged, so decode(s) equals s for every input, null included.
 */
package app.browser2;

/**
 * Stands for the decoder of the strings the code hides: it hands its argument back unchanged.
 */
public final class StringDecoder {
    public static String decode(String encoded) {
        return encoded;
    }
}
