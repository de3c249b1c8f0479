/*
 * Holds registration-flow data for the user in two places: static fields kept in memory, and a
 * RegisterInfo record stored as JSON in AppConfig2. The stored getters, isRegistering and
 * saveRegistering all go through getRegisterInfo, which parses the JSON again on each call and
 * never returns null. reset clears the in-memory fields, sets registerState to 1, and then writes
 * the registering flag as false to the store.
 */
package app.profile;

import app.util.AppConfig;

import android.text.TextUtils;

import app.util.AppLog;
import app.util.AppConfig2;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.NickNameResp;
import com.jaltavel.baselibrary.bean.RegisterInfo;
import com.jaltavel.baselibrary.callback.CallbackString;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

public abstract class UserProfile {

    /**
     * Starts at -1, is set to 1 by reset, and is sent with the random-nickname request.
     */
    public static int registerState = -1;

    /**
     * 生日信息
     */
    protected static String birthday = "1990-01-01";


    protected static String token;

    /**
     * 头像路径
     */
    protected static String iconPath;
    /**
     * 昵称
     */
    protected static String nickName;
    /**
     * 手机号
     */
    protected static String phone = "";

    protected static String sessionId = "";

    protected static String avatarUrl = "";

    private static int gender;


    /**
     * 生日
     */
    public static String getStoredBirthday() {
        return getRegisterInfo().getBirthday();
    }


    /**
     * @return 性别
     */
    public static int getStoredGender() {
        int gender = getRegisterInfo().getGender();
        AppLog.logFlow("choiceGender 获取:" + gender);
        return gender;
    }


    public static String getStoredInviteCode() {
        return getRegisterInfo().getInviteCode();


    }


    public static String getStoredLocalIconPath() {
        return getRegisterInfo().getLocalIconPath();
    }


    public static String getStoredNickName() {
        return getRegisterInfo().getNickName();
    }

    /**
     * 加载昵称
     *
     * @param callback 处理回调
     */
    public static void loadNickName(CallbackString callback) {
        ApiRequests.requestRandomNickname(registerState, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String message, int code, int page) {
                super.onSuccess(data, message, code, page);
                // The callback fires only when the response data is a NickNameResp, so callers may
                // get no call back at all.
                if (data != null && data instanceof NickNameResp) {
                    if (callback != null) {
                        callback.onBack(((NickNameResp) data).getA());
                    }

                }
            }
        });
    }


    /**
     * Returns 0 when AppConfig reports feature seven disabled, otherwise 1.
     */
    public static int getChannelType() {
        if (AppConfig.isFeatureSevenDisabled()) {
            return 0;
        } else {
            return 1;
        }

    }


    public static RegisterInfo getRegisterInfo() {
        String json = AppConfig2.INSTANCE.getRegisterInfo();
        RegisterInfo registerInfo = null;

        // Empty or missing JSON skips parsing; a parse exception is printed and swallowed, leaving
        // registerInfo null.
        if (!TextUtils.isEmpty(json)) {
            try {
                registerInfo = new Gson().fromJson(json, RegisterInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A new object comes back on each call, so changes to it are lost unless the caller
        // serializes it back, as saveRegistering does.
        return registerInfo == null ? new RegisterInfo(0L, "", "", -1, "", "", false, false) : registerInfo;

    }


    public static boolean isRegistering() {
        return getRegisterInfo().isRegisterIng();
    }


    /**
     * 重置注册状态
     */
    public static void reset() {
        AppLog.logPrint("哈哈哈--reg--收--");

        birthday = "";
        registerState = 1;
        token = "";
        /**
         * 头像路径
         */
        iconPath = "";
        /**
         * 昵称
         */
        nickName = "";
        /**
         * 手机号
         */
        phone = "";
        sessionId = "";
        avatarUrl = "";

        // Also clears the stored flag, so isRegistering returns false after a reset.
        saveRegistering(false);

    }

    /**
     * 保存注册状态
     */
    public static void saveRegistering(boolean registering) {

        // Read-modify-write: loads the full record, changes only the flag, and stores the whole
        // JSON again so the other stored fields are kept.
        RegisterInfo registerInfo = UserProfile.getRegisterInfo();
        registerInfo.setRegisterIng(registering);

        String registerJson = new Gson().toJson(registerInfo);
        AppConfig2.INSTANCE.setRegisterInfo(registerJson);
        // Reads the store again, so the log shows the value as it was actually saved.
        AppLog.logFlow("重置注册状态：" + UserProfile.getRegisterInfo().isRegisterIng());
    }

    /**
     * Only the static field is set. getStoredGender() reads the stored RegisterInfo, so it will not see
     * this value.
     */
    public static void setGender(int gender) {
        UserProfile.gender = gender;
    }
}
