/*
 * Passes a single int value to a listener through onUpdate.
 */
package app.callback;

public interface UpdateCallback {
    void onUpdate(int value);
}
