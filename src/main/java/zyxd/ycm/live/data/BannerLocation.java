/*
 * Screen slots a banner list can be asked for; INIT only triggers loading.
 */
package zyxd.ycm.live.data;

public enum BannerLocation {
    INIT, DYNAMIC, CHAT_PAGE_TOP, CHAT_PAGE_AD, CHAT_PAGE_AD_FAMILY, SPLASH, HOME_DIALOG, HOME_TOP, MINE, FAMILY_SQUARE, HOME_INSERT, TASK_PAGE_TOP, RECHARGE, VOICE_ROOM,CHAT_PAGE_AD_FAMILY2
}
