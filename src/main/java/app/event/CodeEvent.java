/*
 * Carries one integer code as an immutable event object.
 */
package app.event;

public final class CodeEvent {
    public final int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}
