/*
 * Holds the body of one tip: the full tip, a short message and the button type.
 */
package zyxd.fish.chat.data.bean;

/**
 * Tip with one button; buttonType 1 is a video call button.
 */
public final class TipsMsgBean {
    public BodyBean body;

    public static final class BodyBean {
        public String tip;
        public String shortMsg;
        public int buttonType;
    }
}
