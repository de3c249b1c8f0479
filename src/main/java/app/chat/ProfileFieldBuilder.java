/*
 * Supports a user profile page. It turns a PersonaRespond's base info into ordered label-to-value
 * maps for display, with missing values shown as '未填写'. It also opens the blacklist/report dialog
 * and sends the blacklist request, whose result flips AppConfig.blacklistState through
 * BlacklistCallback. Finally, it sends an accost or pat request: flags and the target id go into
 * AppConfig first, and the result reaches the UpdateCallback as 1 or 0.
 */
package app.chat;

import android.app.Activity;
import android.text.TextUtils;

import app.filter.RxHelper;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ToastUtils2;

import app.callback.UpdateCallback;

import com.blankj.utilcode.util.NetworkUtils;
import com.jaltavel.baselibrary.bean.AccostRequest;
import com.jaltavel.baselibrary.bean.EditUserBaseInfo;
import com.jaltavel.baselibrary.bean.PaiResult;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.callback.CallBackObj;

import java.util.LinkedHashMap;

import kotlin.Unit;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;

public class ProfileFieldBuilder {

    /**
     * Passed unchanged to the report dialog; nothing shown here assigns it, so it stays empty.
     */
    private String reportReason = "";

    /**
     * Strings that CommonUtils.isNullString flags, and the literal "0", count as unfilled; e.g. a
     * height getB() of 0 becomes "0", then '未填写'.
     */
    private String valueOrUnfilled(String value) {
        if (CommonUtils.isNullString(value) || "0".equals(value)) {
            return "未填写";
        }
        return value;
    }

    /**
     * Maps the flag 0 to '是' and 1 to '否'; any other value, such as 2 or -1, reads as unfilled.
     */
    private String formatAcceptDate(EditUserBaseInfo info) {
        int acceptFlag = info.getM();
        if (acceptFlag != 0) {
            return acceptFlag != 1 ? "未填写" : "否";
        }
        return "是";
    }

    /**
     * Same three-way mapping: 0 gives '没有', 1 gives '有', and anything else gives '未填写'.
     */
    private String formatChildren(EditUserBaseInfo info) {
        int hasChidlren = info.getO();
        if (hasChidlren != 0) {
            return hasChidlren != 1 ? "未填写" : "有";
        }
        return "没有";
    }

    /**
     * BlacklistCallback chooses its messages and the state flip from blacklistState, so the state
     * must not change between opening the dialog and the reply.
     */
    private void updateBlacklist(Activity activity, long myId, long targetId, Object anchorId) {
        ApiRequests.addToBlacklist(activity, myId, targetId, null, new BlacklistCallback(this));
    }

    /**
     * Returns a Unit-typed null so it can be passed as a Kotlin function to RxHelper; it only
     * shows a warning and does not stop the caller.
     */
    private static Unit checkNetwork() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils2.showMessage("网络异常，请稍后重试！");
        }
        return null;
    }

    public void showBlacklistDialog(Activity activity, long targetId, PersonaRespond data) {
        long myId = CacheData.INSTANCE.getMUserId();
        // State 0 means not yet blacklisted, as BlacklistCallback sets it to 1 after adding, so
        // the add click is tracked; otherwise the remove click is tracked.
        if (AppConfig.blacklistState == 0) {
            AppUtil.trackEvent(activity, "click_AddToBlacklist_InMsgPage");
        } else {
            AppUtil.trackEvent(activity, "click_RemoveBlacklist_InPersonalHomepage");
        }
        // The 3000 value goes to CommonUtils.isPressAllowed; when that returns false, no dialog
        // opens.
        if (CommonUtils.isPressAllowed(3000)) {
            CallBackObj onResult = anchorId -> updateBlacklist(activity, myId, targetId, anchorId);
            new DialogHelper().showReportDialog(activity, myId, onResult, AppConfig.blacklistState, targetId, reportReason, data);
        }
    }

    /**
     * Insertion order is the display order; height and weight are ints turned into strings before
     * the unfilled check.
     */
    public LinkedHashMap buildBasicInfoMap(PersonaRespond data) {
        LinkedHashMap map = new LinkedHashMap();
        EditUserBaseInfo info = data.getBase();
        map.put("情感状况", valueOrUnfilled(info.getA()));
        map.put("身高", valueOrUnfilled(String.valueOf(info.getB())));
        map.put("体重", valueOrUnfilled(String.valueOf(info.getC())));
        map.put("月收入", valueOrUnfilled(info.getD()));
        map.put("学历", valueOrUnfilled(info.getE()));
        map.put("家乡", valueOrUnfilled(info.getI()));
        map.put("职业", valueOrUnfilled(info.getJ()));
        map.put("体型", valueOrUnfilled(info.getK()));
        return map;
    }

    public LinkedHashMap buildLifestyleMap(PersonaRespond data) {
        LinkedHashMap map = new LinkedHashMap();
        EditUserBaseInfo info = data.getBase();
        map.put("接受约会", formatAcceptDate(info));
        map.put("居住情况", valueOrUnfilled(info.getN()));
        map.put("有无子女", formatChildren(info));
        map.put("是否购房", valueOrUnfilled(info.getP()));
        map.put("是否购车", valueOrUnfilled(info.getQ()));
        map.put("饮酒情况", valueOrUnfilled(info.getR()));
        map.put("抽烟情况", valueOrUnfilled(info.getS()));
        map.put("厨艺水平", valueOrUnfilled(info.getT()));
        map.put("对另一半的要求", valueOrUnfilled(info.getU()));
        map.put("交友目的", valueOrUnfilled(info.getV()));
        return map;
    }

    public void sendAccostOrPai(Activity activity, long targetUserId, int toSex, int type, UpdateCallback callback) {
        // The network check runs on the computation scheduler and only shows a toast; the request
        // below goes ahead either way.
        RxHelper.INSTANCE.scheduleOnComputation(ProfileFieldBuilder::checkNetwork);
        // A missing activity or callback ends the call, and a present callback gets 0.
        if (activity == null || callback == null) {
            if (callback != null) {
                callback.onUpdate(0);
            }
            return;
        }
        if (targetUserId <= 0) {
            AppUtil.showToast(CacheData.INSTANCE.getMSex() == 0 ? "请选择拍一拍对象" : "请选择搭讪对象");
            callback.onUpdate(0);
            return;
        }
        AppLog.logInfo("男女用户搭讪或拍一拍请求用户id：" + targetUserId);
        // toSex picks the flag. 1 sets paiSentSex0 or paiSentSex1 by the sender's own sex, 0 sets
        // accostSent, and 2 sets a hi flag by sender sex; e.g. toSex 2 from a sex-1 user sets
        // hiSentSex1.
        if (toSex == 1 && CacheData.INSTANCE.getMSex() == 0) {
            AppConfig.paiSentSex0 = true;
        }
        if (toSex == 1 && CacheData.INSTANCE.getMSex() == 1) {
            AppConfig.paiSentSex1 = true;
        }
        if (toSex == 0) {
            AppConfig.accostSent = true;
        }
        if (toSex == 2) {
            if (CacheData.INSTANCE.getMSex() == 0) {
                AppConfig.hiSentSex0 = true;
            } else {
                AppConfig.hiSentSex1 = true;
            }
        }
        // Recorded before the request is sent; onFail resets it to 0 and onSuccess writes the same
        // id again.
        AppConfig.lastAccostUserId = targetUserId;
        long myId = CacheData.INSTANCE.getMUserId();
        ApiRequests.interactAccost(activity, new AccostRequest(myId, targetUserId, type), new ResultCallbackAdapter() {
            @Override
            public void onFail(String message, int status, int requestCode) {
                AppLog.logDebug("搭讪或拍一拍结果_失败_" + message + status + requestCode);
                AppConfig.lastAccostUserId = 0;
                if (!TextUtils.isEmpty(message)) {
                    AppUtil.showToast(message);
                }
                callback.onUpdate(0);
            }

            @Override
            public void onSuccess(Object obj, String message, int status, int requestCode) {
                AppConfig.lastAccostUserId = targetUserId;
                AppLog.logFlow("搭讪或拍一拍结果成功2222");
                AppLog.logDebug("搭讪或拍一拍结果结果_成功_" + message + status + requestCode + "_object_" + obj);
                if (!TextUtils.isEmpty(message)) {
                    AppUtil.showToast(message);
                }
                // A success with a null body never calls onUpdate, so the caller gets no result in
                // that case.
                if (obj != null) {
                    PaiResult result = (PaiResult) obj;
                    AppLog.logDebug("搭讪或拍一拍奖励= " + obj);
                    if (activity != null) {
                        AppConfig.lastRewardValue = result.getF();
                        AppLog.logDebug("搭讪或拍一拍--开始展示红包");
                        if (result.getA() > 0) {
                            TextUtils.isEmpty(result.getB());
                        }
                        // A non-empty getE() string is passed to VipCenterManager, which shows a
                        // dialog with it.
                        if (!TextUtils.isEmpty(result.getE())) {
                            new VipCenterManager().showCancelHideDialog(activity, result.getE());
                        }
                    }
                    callback.onUpdate(1);
                }
            }
        });
    }
}
