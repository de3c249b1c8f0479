/*
 * A single callback; implementers must check the list for null before reading it.
 */
package app.chat2;

import java.util.List;

import zyxd.fish.chat.data.bean.MsgBean;

/**
 * Receives a page of loaded chat history, or null when loading failed.
 */
public interface MessageBackListener {
    void onMessageBack(List<MsgBean> messages);
}
