/*
 * Getter-and-setter bean for one reminder. hasShow starts false and changes only through
 * setHasShow, so a holder of the queue can mark an entry as shown in place without replacing it.
 * The type is a plain int with no named values here.
 */
package zyxd.ycm.live.bean;

/**
 * One queued friend reminder: the user, its kind and whether it was shown.
 */
public class RemindFriendsInfo {
    private String userId;
    private String userName;
    private String userIcon;
    private int type;
    private boolean hasShow;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }
}
