/*
 * Immutable event holding one tip string, which whoever displays it reads through getV.
 */
package zyxd.fish.chat.data.bean;

/**
 * Sending was refused while cloaking (hidden) mode is on; v is the tip to show.
 */
public final class MsgSendCloakingEvent {
    private final String v;

    public MsgSendCloakingEvent(String v) {
        this.v = v;
    }

    public String getV() {
        return v;
    }
}
