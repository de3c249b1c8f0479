/*
 * Unchecked exception that, given a cause, builds its message from an initialization prefix, the
 * message and the cause's text, and returns that cause from getCause.
 */
package app.error;

public class InitializationException extends RuntimeException {

    Throwable cause;

    public InitializationException(String message, Throwable cause) {
        super(cause != null ? new StringBuffer().append("Exception while initializing ").append(message).append(": ").append(cause).toString() : message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
