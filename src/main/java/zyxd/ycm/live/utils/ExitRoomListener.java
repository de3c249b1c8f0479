/*
 * Single-method callback interface; implementers put their exit-room handling in sureExitRoom.
 */
package zyxd.ycm.live.utils;

public interface ExitRoomListener {

    void sureExitRoom();
}
