// Stands in for the Tencent IM SDK: a user's core profile; custom fields are whatever the server holds (none here).
package com.tencent.imsdk.relationship;

import java.util.HashMap;

public class UserInfo {
    private String userID;
    private String nickname;
    private int role;
    private int gender;
    private final HashMap<String, byte[]> customUserInfoString = new HashMap<>();

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public HashMap<String, byte[]> getCustomUserInfoString() {
        return customUserInfoString;
    }
}
