/*
 * Serializable bean naming the chat a page should open, so it can travel in an Intent or Bundle.
 */
package zyxd.ycm.live.imlib.base;

import java.io.Serializable;

/**
 * The chat a chat page opens: the peer or group id, its shown name and the type (1 single,
 * 2 group).
 */
public class ChatInfo implements Serializable {
    private String id;
    private String chatName;
    /**
     * Defaults to 0, which is neither single nor group, until setType runs.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
