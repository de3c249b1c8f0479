/*
 * Keeps one cached snapshot of the user's money and refreshes it from the server. refreshUserMoney
 * sends the request from a new thread. On success it stores the response and copies its timestamp,
 * gold, chat tag and free-video values into the app's other caches. It then posts a UserMoneyEvent
 * so listeners can read the new value.
 */
package app.chat;

import app.util.AppConfig;
import app.util.AppLog;
import app.util.FamilyConfigCache;
import app.util.UserInfo2;
import app.util.AppConfig3;
import com.jaltavel.baselibrary.bean.UserMoney;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import app.dynamic.event.UserMoneyEvent;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.data.CacheData;

public class UserMoneyManager {
    private static UserMoneyManager instance;
    private UserMoney userMoney;

    private UserMoneyManager(){

    }

    /**
     * Each call takes the class lock, so only one instance is ever created even when called from
     * several threads.
     */
    public static UserMoneyManager getInstance() {
        synchronized (UserMoneyManager.class) {
            if (instance == null) {
                instance = new UserMoneyManager();
            }
        }
        return instance;
    }

    /**
     * The refresh runs on a new thread and this call does not wait for it, so while nothing is
     * cached it can return null; the UserMoneyEvent posted on success signals when the value is
     * set.
     */
    public UserMoney getUserMoney() {
        if (userMoney == null) {
            refreshUserMoney();
        }

        return userMoney;
    }

    public void setUserMoney(UserMoney userMoney) {
        this.userMoney = userMoney;
    }

    /**
     * A failed request keeps the old cached value and posts no event.
     */
    public void refreshUserMoney() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiRequests.getUserPackage(null, new ResultCallbackAdapter() {
                    @Override
                    public void onSuccess(Object respond, String okInfo, int okType, int employees_no) {
                        super.onSuccess(respond, okInfo, okType, employees_no);
                        AppLog.logFlow("UserPkgInfoManager_获取当前背包信息：" + respond.toString());
                        userMoney = (UserMoney) respond;

                        AppConfig.userTimestamp = userMoney.getTimestamp();
                        FamilyConfigCache.saveMyGold(userMoney.getGold());
                        UserInfo2.INSTANCE.setTimestamp(userMoney.getTimestamp());
                        CacheData.INSTANCE.setIschattag(userMoney.getChatTag());

                        AppConfig3.INSTANCE.setFreeVideoTime(userMoney.getFreeVideoTime());
                        AppConfig3.INSTANCE.setFreeVideoGold(userMoney.getFreeVideoGold());

                        // Posted after every cache has been updated, so listeners see consistent
                        // values.
                        EventBus.getDefault().post(new UserMoneyEvent());
                    }
                });
            }
        });
        thread.start();
    }
}
