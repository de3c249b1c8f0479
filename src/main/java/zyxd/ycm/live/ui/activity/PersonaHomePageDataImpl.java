/*
 * Declares the operations a profile data source supplies; both profile calls take a user id and
 * report through a CallBackPersonaRes callback instead of a return value.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.callback.CallBackPersonaRes;

/**
 * Profile page data: cached per user and refreshed from the server.
 */
public interface PersonaHomePageDataImpl {
    void cacheOnlineUserInfo(OnlineUserInfo onLineUserInfo);

    void getPersonaHomeData(long userId, CallBackPersonaRes callBackPersonaRes);

    void updatePersonaHomeData(long userId, CallBackPersonaRes callBackPersonaRes);
}
