/*
 * Holds what a message keeps in its custom data: public type, text, mark and intimacy fields, plus
 * a timestamp and user page info that are reached through getters and setters.
 */
package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.ImPageInfo;

/**
 * Data a message keeps in its local (or cloud) custom data: the local type, its text and mark.
 */
public class MsgLocalBean {
    public int msgType;
    public String extra;
    public String mark;
    public long intimacy;
    private long timeStamp;
    private ImPageInfo imUserInfo;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public ImPageInfo getImUserInfo() {
        return imUserInfo;
    }

    public void setImUserInfo(ImPageInfo imUserInfo) {
        this.imUserInfo = imUserInfo;
    }
}
