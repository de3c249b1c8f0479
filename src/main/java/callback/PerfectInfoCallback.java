/*
 * Success and failure both carry the same code and message pair.
 */
package callback;

/**
 * Outcome of a request with the server's code and message.
 */
public interface PerfectInfoCallback {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
}
