/*
 * An entry whose values can only arrive by reflection, because it has no constructor and no
 * setters for them. Only showProgress and hasShow can be changed from code, so they hold the local
 * display state while every other field stays as received.
 */
package com.jaltavel.baselibrary.bean;

/**
 * One entry of the gift broadcast wall: s1 sender, s3 receiver, s2 the action text, s4 the gift
 * name, icon1 the sender's avatar, icon2 the gift icon; ttl its display seconds, counted down in
 * showProgress; hasShow marks an entry already shown.
 */
public class TvResInfoItem {
    /**
     * The String fields are null when the received data leaves them out, so check them before
     * display.
     */
    private String url;
    private String s1;
    private String s2;
    private String s3;
    private String s4;
    private String subtitle;
    private int type;
    private String icon1;
    private String icon2;
    private int num;
    private int ttl;
    /**
     * Starts at 0, and only setShowProgress changes it; ttl itself is never modified here.
     */
    private int showProgress;
    private boolean hasShow;

    public String getUrl() {
        return url;
    }

    public String getS1() {
        return s1;
    }

    public String getS2() {
        return s2;
    }

    public String getS3() {
        return s3;
    }

    public String getS4() {
        return s4;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getType() {
        return type;
    }

    public String getIcon1() {
        return icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public int getNum() {
        return num;
    }

    public int getTtl() {
        return ttl;
    }

    public int getShowProgress() {
        return showProgress;
    }

    public void setShowProgress(int showProgress) {
        this.showProgress = showProgress;
    }

    public boolean getHasShow() {
        return hasShow;
    }

    /**
     * Kotlin sees getHasShow and setHasShow as a single property named hasShow.
     */
    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }
}
