/*
 * Handles the invite-code part of the profile-completion screen, where a switch in the app init
 * configuration decides whether an invite code is mandatory. initInviteCodeView uses that switch
 * to set the field's title and hint, pre-fills the field from stored invite info and caches it.
 * submitPerfectInfo reads the same field, builds a Perfect request from cached user data and sends
 * it. onPerfectResult then moves to the home or avatar screen. The methods share state only
 * through CacheData.INSTANCE, and each looks up its views by id in the activity it is given.
 */
package app.login;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ToastUtils2;
import app.util.UserInfo2;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.AppInitResult;
import com.jaltavel.baselibrary.bean.Perfect;
import com.jaltavel.baselibrary.bean.PerfectRespond;

import app.request.PerfectInfoApi;

import app.tracking.TrackEvent;
import app.tracking.TrackManager;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.IconActivity;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.MFGT;

// 邀请码相关业务辅助类（是否必须填写邀请码由初始化配置决定）
public class InviteCodeHelper {

    /**
     * Lazily created single instance returned by getInstance; the helper keeps no other fields of
     * its own.
     */
    private static InviteCodeHelper Instance = null;

    private InviteCodeHelper() {
    }

    public static InviteCodeHelper getInstance() {
        if (Instance == null) {
            synchronized (InviteCodeHelper.class) {
                Instance = new InviteCodeHelper();
            }
        }
        return Instance;
    }


    // ================================================== 业务事件 ==================================================

    /**
     * 提交完善资料并处理邀请码（如需要）
     */
    public void submitPerfectInfo(Activity activity,
                                  String nick,
                                  String year,
                                  boolean gotoHome) {
        // 获取邀请码
        String inviteUserId = "";
        // When the code is optional, inviteUserId stays an empty string and whatever the user
        // typed is not sent.
        if (isInviteCodeRequired()) {
            EditText inviteCodeEdit = activity.findViewById(R.id.promoteInputTwo);
            String inviteUserIdStr = CommonUtils.getEditTextString(inviteCodeEdit);
            if (TextUtils.isEmpty(inviteUserIdStr)) {
                ToastUtils2.showMessage("请填写邀请码");
                return;
            }
            // The code is cached before the request is sent, so it stays in CacheData even if the
            // request later fails.
            CacheData.INSTANCE.setMInviteUserId(inviteUserIdStr);
            inviteUserId = inviteUserIdStr;
        }
        // 完善资料网络请求
        String birthday = CommonUtils.getBirthDateFromAge(year);
        Perfect perfect = new Perfect(CacheData.INSTANCE.getMUserId(),
                "", nick, CacheData.INSTANCE.getMSex(), birthday, inviteUserId);
        // The lambda captures gotoHome and activity so that the static result handler knows where
        // to navigate.
        PerfectInfoApi.getInstance().submitPerfectInfo(perfect, (data, json, status, error) ->
                onPerfectResult(gotoHome, activity, data, json, status, error));
    }



    // ================================================== 初始化 ==================================================

    /**
     * 初始化邀请码输入视图（空态/提示文案）
     */
    public void initInviteCodeView(Activity activity) {
        TextView inviteCodeTitle = activity.findViewById(R.id.inviteCodeTitle);
        EditText promoteInputTwo = activity.findViewById(R.id.promoteInputTwo);
        // Mandatory mode shows "邀请码" as real title text, while optional mode shows it only as a
        // hint and sets the title colour explicitly.
        if (isInviteCodeRequired()) {
            promoteInputTwo.setHint("必填");
            inviteCodeTitle.setHint("");
            inviteCodeTitle.setText("邀请码");
        } else {
            promoteInputTwo.setHint("选填");
            inviteCodeTitle.setHint("邀请码");
            inviteCodeTitle.setText("");
            inviteCodeTitle.setTextColor(Color.parseColor("#333333"));
        }
        // 如果已有邀请码信息，填入输入框
        String name = UserInfo2.instance.getInviteInfo();
        AppLog.logPrint("初始化要情报参数,name:" + name);
        // Pre-fills only when stored invite info is non-empty, and also caches it as the invite
        // user id.
        if (!TextUtils.isEmpty(name)) {
            promoteInputTwo.setText(name);
            CacheData.INSTANCE.setMInviteUserId(name);
        }
        // The listener fires on both focus gain and loss, so each change is tracked.
        promoteInputTwo.setOnFocusChangeListener((v, hasFocus) -> onInviteFocusChanged(v, hasFocus));
    }

    /**
     * 判断是否需要邀请码
     */
    public boolean isInviteCodeRequired() {
        // 判断是否必须输入邀请码
        AppInitResult appInitData = AppInit.getInstance().getInitInfo();
        // Without loaded init info, the invite code is treated as optional.
        if (appInitData == null) {
            return false;
        }
        return appInitData.getSwitchOn();
    }



    // ================================================== 回调 ==================================================

    /**
     * 完善资料返回的结果回调方法
     */
    private static void onPerfectResult(boolean gotoHome,
                                        Activity activity,
                                        Object data,
                                        String msg,
                                        int status,
                                        int errorType) {
        // Status 0 is handled as success, 7 and 2 are ignored silently, and any other status shows
        // the returned message as a toast.
        switch (status) {
            case 0:
                // The auth tag is stored only for sex value 1 and non-null data, which is cast to
                // PerfectRespond.
                if (data != null && CacheData.INSTANCE.getMSex() == 1) {
                    CacheData.INSTANCE.setVerifyType(
                            ((PerfectRespond) data).getAuthTag());
                }
                if (gotoHome) {
                    // 跳回主页
                    try {
                        // The activity is finished only after navigation succeeds; an exception is
                        // printed and the activity stays open.
                        MFGT.INSTANCE.gotoHomeActivity(activity);
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 跳头像页
                    CommonUtils.startClassActivity(activity, IconActivity.class, false);
                }
                break;
            case 7:
            case 2:
                break;
            default:
                ToastUtils2.showMessage(msg);
                break;
        }
    }

    /**
     * 邀请码输入框焦点变化时打点追踪
     */
    private static void onInviteFocusChanged(View view, boolean hasFocus) {
        // hasFocus is not checked, so a focus loss also sends the click event.
        TrackManager.getSharedInstance().trackEvent(TrackEvent.click_InvitationCode_InNicknamePage.getEventName());
    }

}
