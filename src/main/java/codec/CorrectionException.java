/*
 * Checked exception that holds only a message, so callers must handle or declare it.
 */
package codec;

/** Thrown when a codeword holds more errors than its check symbols can correct. */
public final class CorrectionException extends Exception {
    public CorrectionException(String message) {
        super(message);
    }
}
