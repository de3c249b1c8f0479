/*
 * A user profile that code can only read: every field is private with a getter, and there is no
 * constructor or setter. Values therefore get in only through reflection, for example from a
 * reflection-based JSON reader. A field that the data lacks keeps its Java default of 0, false or
 * null, so String getters such as getNickName or getAvatarUrl can return null. Boolean getters
 * named isX and getX both appear to Kotlin as properties.
 */
package com.jaltavel.baselibrary.bean;

public class UserInfo {
    private int b;
    /** Age. */
    private int c;
    /** Treasure (wealth) level shown next to the name. */
    private int v;
    private String l;
    private String f1;
    private long g;
    private long h;
    private int role;
    private String nickName;
    private String avatarUrl;
    private String defaultAvatarUrl;
    private String headbox;
    /**
     * Kotlin reads isVip() as a property named isVip, while JavaBeans introspection names the same
     * property vip.
     */
    private boolean isVip;
    private boolean isSvip;
    private long vipTimestamp;
    private long sVipTimestamp;
    private boolean isSuperUser;
    /**
     * charmLev, treasureLev, hideLev and hideLevCfg are separate plain ints, and this class does
     * not relate any of them to the others.
     */
    private int charmLev;
    private int treasureLev;
    private int hideLev;
    private int hideLevCfg;
    private int guardType;
    private boolean isAchieve;
    private String achieveTitle;
    private String achieveUrl;
    private String payText;
    private String rewardUrl;
    private boolean bagShow;
    private int friendNum;
    private int likeNum;
    private int likeMeNum;
    private int guardNum;
    private String inviteSub;
    /**
     * goldNum is held as text rather than as a number, so any arithmetic needs a parse that copes
     * with null and non-numeric input; goldUnit is a separate String.
     */
    private String goldNum;
    private String goldUnit;
    private boolean bindInviteSwitch;
    private int inviteTag;
    private boolean isSyncHelloMsg;
    /**
     * authHello, showLocation, showIpLocation, superWomanSwitch, wechatInOff, msgAuth and
     * quietModel are stored as ints, not booleans. This class fixes none of their allowed values,
     * and a missing value reads as 0.
     */
    private int authHello;
    private int showLocation;
    private int showIpLocation;
    private int superWomanSwitch;
    private int b1;
    private int wechatInOff;
    /**
     * phoneNum and wechatId are null when absent, and nothing in this class checks their format.
     */
    private String phoneNum;
    private String wechatId;
    private int msgAuth;
    private int quietModel;
    private boolean mixedFlow;
    private boolean teenModel;
    private int limitSecond;
    private boolean isHaveTaskReward;

    public int getB() {
        return b;
    }

    public int getC() {
        return c;
    }

    public int getV() {
        return v;
    }

    public String getL() {
        return l;
    }

    public String getF1() {
        return f1;
    }

    public long getG() {
        return g;
    }

    public long getH() {
        return h;
    }

    public int getRole() {
        return role;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDefaultAvatarUrl() {
        return defaultAvatarUrl;
    }

    public String getHeadbox() {
        return headbox;
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean isSvip() {
        return isSvip;
    }

    public long getVipTimestamp() {
        return vipTimestamp;
    }

    public long getSVipTimestamp() {
        return sVipTimestamp;
    }

    public boolean isSuperUser() {
        return isSuperUser;
    }

    public int getCharmLev() {
        return charmLev;
    }

    public int getTreasureLev() {
        return treasureLev;
    }

    public int getHideLev() {
        return hideLev;
    }

    public int getHideLevCfg() {
        return hideLevCfg;
    }

    public int getGuardType() {
        return guardType;
    }

    public boolean isAchieve() {
        return isAchieve;
    }

    public String getAchieveTitle() {
        return achieveTitle;
    }

    public String getAchieveUrl() {
        return achieveUrl;
    }

    public String getPayText() {
        return payText;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    public boolean isBagShow() {
        return bagShow;
    }

    public int getFriendNum() {
        return friendNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getLikeMeNum() {
        return likeMeNum;
    }

    public int getGuardNum() {
        return guardNum;
    }

    public String getInviteSub() {
        return inviteSub;
    }

    public String getGoldNum() {
        return goldNum;
    }

    public String getGoldUnit() {
        return goldUnit;
    }

    /**
     * A boolean getter with the get prefix, which Kotlin still exposes as the property
     * bindInviteSwitch; getMixedFlow below works the same way.
     */
    public boolean getBindInviteSwitch() {
        return bindInviteSwitch;
    }

    public int getInviteTag() {
        return inviteTag;
    }

    /**
     * The field and the getter share the name isSyncHelloMsg, so Kotlin sees a property named
     * isSyncHelloMsg; isHaveTaskReward and isSuperUser behave alike.
     */
    public boolean isSyncHelloMsg() {
        return isSyncHelloMsg;
    }

    public int getAuthHello() {
        return authHello;
    }

    public int getShowLocation() {
        return showLocation;
    }

    public int getShowIpLocation() {
        return showIpLocation;
    }

    public int getSuperWomanSwitch() {
        return superWomanSwitch;
    }

    public int getB1() {
        return b1;
    }

    public int getWechatInOff() {
        return wechatInOff;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getWechatId() {
        return wechatId;
    }

    public int getMsgAuth() {
        return msgAuth;
    }

    public int getQuietModel() {
        return quietModel;
    }

    public boolean getMixedFlow() {
        return mixedFlow;
    }

    public boolean isTeenModel() {
        return teenModel;
    }

    public int getLimitSecond() {
        return limitSecond;
    }

    public boolean isHaveTaskReward() {
        return isHaveTaskReward;
    }
}
