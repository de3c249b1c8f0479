// Stand-in for TRTC (com.tencent.trtc): the served AAR is native code; rooms are entered and left with the
// listener's callbacks, and one leaving a room is heard by the others in it (another user of a test is a
// new TRTCCloud()); the camera's snapshot is a plain picture, while microphone and media do nothing.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class TRTCCloud {
    private static TRTCCloud instance;
    private static final CopyOnWriteArrayList<TRTCCloud> IN_ROOMS = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private boolean inRoom;
    private String userId, roomId;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Entering never fails here: onEnterRoom always gets the elapsed milliseconds, never the
     * negative error code TRTC reports when entering fails, and the scene is ignored.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        inRoom = true;
        userId = params.userId;
        roomId = params.strRoomId;
        IN_ROOMS.addIfAbsent(this);
        long start = SystemClock.elapsedRealtime();
        main.post(() -> {
            if (listener != null) listener.onEnterRoom(SystemClock.elapsedRealtime() - start);
        });
    }

    public void exitRoom() {
        if (!inRoom) return;
        inRoom = false;
        IN_ROOMS.remove(this);
        for (TRTCCloud other : IN_ROOMS) {
            if (Objects.equals(roomId, other.roomId)) other.main.post(() -> {
                if (other.listener != null) other.listener.onRemoteUserLeaveRoom(userId, 0);
            });
        }
        main.post(() -> {
            if (listener != null) listener.onExitRoom(0);
        });
    }

    /** A message reaches no one here; it counts as sent inside a room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        return inRoom;
    }

    /**
     * No role is kept and no onSwitchRole callback follows, unlike TRTC.
     */
    public void switchRole(int role) {
    }

    public void startLocalAudio(int quality) {
    }

    public void stopLocalAudio() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    /**
     * onUserVoiceVolume is never called here, while TRTC calls it every interval milliseconds once
     * evaluation is on.
     */
    public void enableAudioVolumeEvaluation(int interval) {
    }

    public void setAudioRoute(int route) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    /** No media server here: a remote user's video never arrives. */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void switchCamera() {
    }

    /** No camera here: the snapshot is a plain grey picture. */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        Bitmap picture = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF9E9E9E);
        main.post(() -> listener.onSnapshotComplete(picture));
    }
}
