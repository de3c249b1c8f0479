/*
 * Mutable holder filled one setter at a time. A field whose setter never runs keeps Java's
 * default: null for the strings and 0 for random, timeStamp and unReadState. The type is kept as
 * text, while unReadState is an int.
 */
package zyxd.ycm.live.bean;

/**
 * A system message parsed from its IM custom payload.
 */
public class NewSystemMsg {
    private String type;
    private String desc;
    private String imgJumpUrl;
    private String imgUrl;
    private String msgId;
    private int random;
    private long timeStamp;
    private int unReadState;

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgJumpUrl(String imgJumpUrl) {
        this.imgJumpUrl = imgJumpUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRandom(int random) {
        this.random = random;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUnReadState(int unReadState) {
        this.unReadState = unReadState;
    }
}
