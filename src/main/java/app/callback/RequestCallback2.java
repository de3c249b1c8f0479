/*
 * onSuccess and onFail take the message, the code and the tag in the same order; only onSuccess
 * gets a payload.
 */
package app.callback;

/**
 * Result of a request: the payload, the server message and code, and a caller-defined tag.
 */
public interface RequestCallback2 {
    void onFail(String msg, int code, int any);

    void onSuccess(Object object, String msg, int code, int any);
}
