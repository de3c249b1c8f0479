/*
 * Declares two no-argument callbacks, one for closing and one for an action.
 */
package app.intimate;

public interface CloseListener {
    void onClose();

    void onAction();
}
