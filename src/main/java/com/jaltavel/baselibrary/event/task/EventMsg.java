/*
 * Immutable pair of ints, msgType and action, fixed at construction; it is the message that
 * EventReceiver.onReceiver is handed.
 */
package com.jaltavel.baselibrary.event.task;

public class EventMsg {
    private final int msgType;
    private final int action;

    public EventMsg(int msgType, int action) {
        this.msgType = msgType;
        this.action = action;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getAction() {
        return action;
    }
}
