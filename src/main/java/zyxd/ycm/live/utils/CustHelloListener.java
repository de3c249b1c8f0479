/*
 * A single callback that passes the three chosen greeting ids together as strings.
 */
package zyxd.ycm.live.utils;

/**
 * The greeting picked in the hello dialog: voice, text and photo ids.
 */
public interface CustHelloListener {
    void SendMessage2(String voiceId, String textId, String photoId);
}
