/*
 * Immutable event pairing an error code with its message; both are set once in the constructor and
 * are only read after that.
 */
package zyxd.fish.chat.data.bean;

/**
 * A send request failed with this code and message.
 */
public final class MsgSendDealErrorEvent {
    private final int code;
    private final String msg;

    public MsgSendDealErrorEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
