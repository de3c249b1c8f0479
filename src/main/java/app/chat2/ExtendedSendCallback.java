/*
 * Implementers need only write onSuccess, since the empty default drops onFail's code and
 * description.
 */
package app.chat2;

/**
 * A send callback whose failure is ignored unless an implementer overrides it.
 */
public interface ExtendedSendCallback extends MessageCallback {
    @Override
    default void onFail(int code, String desc) {
    }
}
