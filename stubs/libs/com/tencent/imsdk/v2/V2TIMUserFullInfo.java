// Stands in for the Tencent IM SDK: a user's profile as the server keeps it.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private final String userID;
    private final String nickName;

    public V2TIMUserFullInfo(String userID, String nickName) {
        this.userID = userID;
        this.nickName = nickName;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    /** No group role and unknown gender: the profiles kept here have neither. */
    public int getRole() {
        return 0;
    }

    public int getGender() {
        return 0;
    }
}
