/*
 * A plain holder of four boolean flags, each written by its own setter. Every flag starts false
 * until it is set, and no flag is derived from another.
 */
package com.tencent.imsdk.v2;

/**
 * What a friend's custom profile fields say: voice and video calls allowed, VIP and SVIP active.
 */
public class IMFriendsInfo {
    private boolean hasTalk;
    private boolean hasVideo;
    private boolean vip;
    private boolean sVip;

    public void setHasTalk(boolean hasTalk) {
        this.hasTalk = hasTalk;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setSVip(boolean sVip) {
        this.sVip = sVip;
    }
}
