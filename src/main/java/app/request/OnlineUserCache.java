/*
 * Lazily created singleton holding one online user list, which clear sets to null; the list is an
 * instance field, not a static one.
 */
package app.request;

import com.jaltavel.baselibrary.bean.RespondOnlineUserList;

public class OnlineUserCache {

    private static OnlineUserCache instance;

    private RespondOnlineUserList userList;

    private OnlineUserCache() {

    }

    public static OnlineUserCache getInstance() {
        if (instance == null) {
            synchronized (OnlineUserCache.class) {
                instance = new OnlineUserCache();
            }
        }
        return instance;
    }

    public void clear() {
        userList = null;
    }
}
