package app.login;

import android.app.Activity;
import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.callback.CallBackObj;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps dress levels 0 to 5 onto resources and chatbox names, and sends dress edits to the server.
 */
public class DressShowHelper {
    private static DressShowHelper instance;
    private static String selectedIconBgId;

    private DressShowHelper() {
    }

    public static DressShowHelper getInstance() {
        if (instance == null) {
            synchronized (DressShowHelper.class) {
                instance = new DressShowHelper();
            }
        }
        return instance;
    }

    /**
     * Levels outside 0 to 5 return 0, which is not a valid resource id.
     */
    public int getMessageBgRes(int dressType) {
        Map<Integer, Integer> map = new HashMap<>(6);
        map.put(0, R.drawable.tccl_dress_show_message_bg_default);//普通用户
        map.put(1, R.drawable.tccl_dress_show_message_bg_vip);//vip1
        map.put(2, R.drawable.tccl_dress_show_message_bg_vip);//vip2
        map.put(3, R.drawable.tccl_dress_show_message_bg_s_vip);//svip1
        map.put(4, R.drawable.tccl_dress_show_message_bg_s_vip);//svip2
        map.put(5, R.drawable.tccl_dress_show_message_bg_guard);//守护
        Integer integer = map.get(dressType);
        if (integer != null) {
            return integer;
        }
        return 0;
    }

    /**
     * The callback runs only on success; on failure the caller hears nothing.
     */
    public void loadCurrentDress(CallBackObj backObj) {
        AppLog.logFlow("当前的装扮信息：" + 1);
        ApiRequests.getMyDressShow(null, 0, new ResultCallbackAdapter() {
            @Override
            public void onFail(String errorMsg, int code, int tag) {
                super.onFail(errorMsg, code, tag);
                AppLog.logFlow("当前的装扮信息：onFail");
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int tag) {
                super.onSuccess(result, msg, code, tag);
                AppLog.logFlow("当前的装扮信息：" + result);
                if (backObj != null) {
                    backObj.onBack(result);
                }
            }
        });
    }

    public int getIconRes(int dressType) {
        Map<Integer, Integer> map = new HashMap<>(6);
        map.put(0, R.mipmap.tccl_lib_dress_show_message_bg_icon_default);//普通用户
        map.put(1, R.mipmap.tccl_lib_dress_show_message_bg_icon_vip_1);//vip1
        map.put(2, R.mipmap.tccl_lib_dress_show_message_bg_icon_vip_2);//vip2
        map.put(3, R.mipmap.tccl_lib_dress_show_message_bg_icon_vip_s_1);//svip1
        map.put(4, R.mipmap.tccl_lib_dress_show_message_bg_icon_vip_s_2);//svip2
        map.put(5, R.mipmap.tccl_lib_dress_show_message_bg_icon_guard);//守护
        Integer integer = map.get(dressType);
        if (integer != null) {
            return integer;
        }
        return 0;
    }

    /**
     * Unknown levels return an empty string, which isSameDress treats as the default dress only
     * when the level is 0.
     */
    public String getChatboxName(int dressType) {
        Map<Integer, String> map = new HashMap<>(6);
        map.put(0, "default");//普通用户
        map.put(1, "vip_chatbox_01");//vip1
        map.put(2, "vip_chatbox_02");//vip2
        map.put(3, "svip_chatbox_01");//svip1
        map.put(4, "svip_chatbox_02");//svip2
        map.put(5, "guard_chatbox_01");//守护
        if (map.containsKey(dressType)) {
            return map.get(dressType);
        }
        return "";
    }

    public int getTitleBgRes(int dressType) {
        Map<Integer, Integer> map = new HashMap<>(6);
        map.put(0, R.drawable.tccl_dress_show_message_title_default);//普通用户
        map.put(1, R.drawable.tccl_dress_show_message_title_vip);//vip1
        map.put(2, R.drawable.tccl_dress_show_message_title_vip);//vip2
        map.put(3, R.drawable.tccl_dress_show_message_title_s_vip);//svip1
        map.put(4, R.drawable.tccl_dress_show_message_title_s_vip);//svip2
        map.put(5, R.drawable.tccl_dress_show_message_title_guard);//守护
        Integer integer = map.get(dressType);
        if (integer != null) {
            return integer;
        }
        return 0;
    }

    /**
     * Unknown levels fall back to the same label as level 0.
     */
    public String getLevelLabel(int level) {
        Map<Integer, String> map = new HashMap<>(6);
        map.put(0, "默认");
        map.put(1, "VIP");
        map.put(2, "VIP");
        map.put(3, "SVIP");
        map.put(4, "SVIP");
        map.put(5, "活动");
        String s = map.get(level);
        if (s != null) {
            return s;
        }
        return "默认";
    }

    /**
     * An empty id at level 0 counts as matching, since level 0 maps to "default" rather than
     * empty.
     */
    public boolean isSameDress(String iconBgId, int iconBgLevel) {
        if (TextUtils.isEmpty(iconBgId) && iconBgLevel == 0) {
            return true;
        } else {
            return TextUtils.equals(getChatboxName(iconBgLevel), iconBgId);
        }
    }

    public void clearSelected() {
        selectedIconBgId = "";
    }

    public void saveDress(Activity activity, String iconBgId, String chatBoxBgId) {
        AppLog.logDebug("编辑我的装扮--装扮按钮点击--更新--iconBgId= " + iconBgId + "--msgBgId= " + chatBoxBgId);
        ApiRequests.editMyDressShow2(iconBgId, chatBoxBgId, null, 0, new ResultCallbackAdapter() {
            @Override
            public void onFail(String errorMsg, int code, int tag) {
                super.onFail(errorMsg, code, tag);
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int tag) {
                super.onSuccess(result, msg, code, tag);
                // An empty id keeps the previous selection, and the dress list reloads either way.
                if (!TextUtils.isEmpty(iconBgId)) {
                    selectedIconBgId = iconBgId;
                }
                DressShowHelper2.getInstance().loadDressList(activity);
            }
        });
    }


}
