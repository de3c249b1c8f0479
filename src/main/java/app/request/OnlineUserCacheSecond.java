/*
 * Lazily created singleton holding a second online user list in an instance field; clear drops it
 * by setting it to null.
 */
package app.request;

import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

public class OnlineUserCacheSecond {

    private static OnlineUserCacheSecond instance;

    private RespondOnlineUserList userList;

    private OnlineUserCacheSecond() {

    }

    public static OnlineUserCacheSecond getInstance() {
        if (instance == null) {
            synchronized (OnlineUserCacheSecond.class) {
                instance = new OnlineUserCacheSecond();
            }
        }
        return instance;
    }

    public void clear() {
        userList = null;
    }
}
