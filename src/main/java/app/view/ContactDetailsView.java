/*
 * Single callback passing the server's result code and message to a page.
 */
package app.view;

/**
 * Learns whether saving the contact details worked.
 */
public interface ContactDetailsView {
    void setContactDetailsSuccess(int code, String msg);
}
