/*
 * A single callback whose list holds SystemMessage notices, not MsgBean entries.
 */
package app.chat2;

import java.util.List;

import zyxd.fish.chat.data.bean.SystemMessage;

/**
 * Receives the system notices read from memory or the database.
 */
public interface MessageBackCallback {
    void onMessageBack(List<SystemMessage> messages);
}
