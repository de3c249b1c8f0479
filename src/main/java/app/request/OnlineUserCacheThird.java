/*
 * Lazily created singleton holding a third online user list in an instance field; clear drops it
 * by setting it to null.
 */
package app.request;

import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

public class OnlineUserCacheThird {

    private static OnlineUserCacheThird instance;

    private RespondOnlineUserList userList;

    private OnlineUserCacheThird() {

    }

    public static OnlineUserCacheThird getInstance() {
        if (instance == null) {
            synchronized (OnlineUserCacheThird.class) {
                instance = new OnlineUserCacheThird();
            }
        }
        return instance;
    }

    public void clear() {
        userList = null;
    }
}
