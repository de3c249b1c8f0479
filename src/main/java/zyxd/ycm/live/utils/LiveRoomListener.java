/*
 * Two no-argument callbacks, one for each button, so the caller learns which button was pressed.
 */
package zyxd.ycm.live.utils;

/**
 * Choice made in a two-button confirm dialog: exitLiveRoom confirms, openLiveRed takes the other
 * button.
 */
public interface LiveRoomListener {
    void exitLiveRoom();

    void openLiveRed();
}
