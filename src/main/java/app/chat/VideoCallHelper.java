/*
 * Runs the checks that must pass before placing a one-to-one call, then opens the call page.
 * Control moves through a chain of asynchronous steps: local busy checks, camera and microphone
 * permissions, a server-time comparison and the target's profile. Next comes a balance check for
 * the paying side or a real-person check for the other side, then an intimacy threshold. Each step
 * calls the next only from its success path, so a failed check ends the chain, usually with a
 * toast or dialog. The call type travels through every step: 1 voice, 2 video, 5 the same-sex
 * variant.
 */
package app.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.call.TRTCHelper;
import app.dialog.ConfirmDialog;
import app.manager.CallPageCache;
import app.manager.PhoneRingPlayer;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppConfig;
import app.util.AppConfig3;
import app.util.CommonUtils;
import app.util.FamilyConfigCache;
import app.util.AppLog;
import app.util.PermissionUtils;
import app.util.ToastUtils2;

import com.jaltavel.baselibrary.bean.IntimacyInfo;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.ServerTimeRes;
import com.jaltavel.baselibrary.bean.UserMoney;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.VerifyDialog;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.DialogUtil;
import zyxd.ycm.live.utils.MFGT;

public class VideoCallHelper {

    public void startVideoCall(final FragmentActivity fragmentActivity, final long j) {
        // Plain video entry: type 2 with no sex check.
        requestCallPermissions(fragmentActivity, j, 2);
    }

    /**
     * The same-sex entry continues only when AppConfig3's mSex is 1; any other value shows a
     * toast and stops. It then runs the same checks with call type 5.
     */
    public void startSameSexVideoCall(final FragmentActivity fragmentActivity, final long j) {
        if (fragmentActivity == null) return;
        int mSex2 = AppConfig3.INSTANCE.getMSex();
        if (mSex2 != 1) {
            ToastUtils2.showMessage("暂不支持拨打同性");
            return;
        }
        requestCallPermissions(fragmentActivity, j, 5);
    }

    private void requestCallPermissions(final FragmentActivity fragmentActivity, final long j, final int i) {
        // Either an active call or a seat in a TRTC room stops the call before any permission
        // prompt.
        if (AppConfig.inCall) {
            ToastUtils2.showMessage("正在通话中，请稍后重试");
            return;
        }
        if (TRTCHelper.inRoom) {
            ToastUtils2.showMessage("你还在聊天室的麦位上，请先下麦才能拨打视频通话哦~");
            return;
        }
        // Camera and microphone are both requested whatever the call type, and the callback
        // receives a grant code.
        PermissionUtils.requestMissingPermissions(fragmentActivity, grant -> onPermissionResult(fragmentActivity, j, i, grant), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void onPermissionResult(FragmentActivity fragmentActivity, long j, int i, int grant) {
        // Only a grant code of 1 continues; any other code ends the chain silently.
        if (grant == 1) {
            checkDeviceTime(fragmentActivity, j, i);
        }
    }

    /**
     * Returns false only when the status field for this call type is exactly "0", and the caller
     * treats false as the target being unavailable. The status is "audio#video": type 1 reads the
     * first part and types 2 and 5 read the second, so "0#1" gives false for voice and true for
     * video. An empty status, a string without exactly two parts, or any other type (whose
     * selected string stays empty) gives true.
     */
    private boolean isCallBlocked(PersonaRespond personaRespond, int callType) {
        AppLog.logDebug("打视频检测--用户通话状态= " + personaRespond.getO() + "--个人主页信息= " + personaRespond);
        String callStatus = personaRespond.getO();
        if (TextUtils.isEmpty(callStatus)) {
            return true;
        }
        String[] split = callStatus.split("#");
        if (split.length != 2) {
            return true;
        }
        String audio = "";
        if (callType == 1) {
            audio = split[0];
        }
        String video = "";
        if (callType == 2 || callType == 5) {
            video = split[1];
        }
        String str = callType == 1 ? audio : video;
        return !"0".equals(str);
    }

    private boolean isUserFreeForCall(PersonaRespond personaRespond) {
        int sta = personaRespond.getSta();
        // Status values 1 and 3 are treated as busy by the caller; every other value, including 0,
        // counts as free.
        return sta != 1 && sta != 3;
    }



    private void checkDeviceTime(final FragmentActivity context, final long userId, final int callType) {
        ApiRequests.loadServerTime(null, 0, new ResultCallbackAdapter() {
            public void onFail(String message, int code, int customCode) {
                super.onFail(message, code, customCode);
                ToastUtils2.showMessage(message);
            }

            public void onSuccess(Object data, String msg, int code, int customCode) {
                super.onSuccess(data, msg, code, customCode);
                if (code != 0) {
                    ToastUtils2.showMessage(msg);
                    return;
                }
                // A success with code 0 but data of another type ends the chain with no message.
                if (!(data instanceof ServerTimeRes)) return;
                long serverTime = ((ServerTimeRes) data).getServerTime();
                // The millisecond difference is divided before abs, truncating toward zero. A
                // local clock 45,000 ms ahead of server time gives 45 s and blocks the call, while
                // 29,999 ms gives 29 s and passes.
                long diffInSeconds = Math.abs((System.currentTimeMillis() - serverTime) / 1000);
                // A server time of 0 or less skips the comparison and proceeds to the profile
                // step.
                if (serverTime > 0 && diffInSeconds >= 30) {
                    new ConfirmDialog().showDialog(context, "通话提醒", "由于您当前手机时间不是正确的北京时间，暂时无法拨打视频。请打开“自动设置时间”开关后再试", "去设置", result -> {
                        openDateSettings(context, result);
                    });
                    return;
                }
                fetchPersonaAndCheck(context, userId, callType);
            }
        });
    }

    private static void openDateSettings(FragmentActivity context, int result) {
        try {
            // The dialog's result code is not inspected, and a failure to start the system date
            // settings screen is caught and only printed.
            context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void fetchPersonaAndCheck(final FragmentActivity fragmentActivity, final long userId, final int callType) {
        // Only success is handled; on failure the chain stops here without a message.
        ApiRequests.loadPersonaHome(userId, null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int customCode) {
                super.onSuccess(obj, msg, code, customCode);
                AppLog.logFlow("用户个人主页信息：" + obj);
                PersonaRespond personaRespond = (PersonaRespond) obj;
                checkPartnerAndCall(fragmentActivity, personaRespond, userId, callType);
            }
        });
    }

    private void checkPartnerAndCall(final FragmentActivity fragmentActivity, final PersonaRespond personaRespond, final long userId, final int callType) {
        // The checks run in a fixed order and the first match wins: banned, deregistered,
        // unavailable for this type, type 5 not enabled by the target, then busy. The last three
        // also reset the ring player.
        if (personaRespond.getBan() == 1) {
            new DialogHelper().showForbidView(fragmentActivity, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        }
        if (personaRespond.getLogout() == 2) {
            new DialogHelper().showForbidView(fragmentActivity, "对方已注销账号。");
            return;
        }
        if (!isCallBlocked(personaRespond, callType)) {
            ToastUtils2.showMessage("对方暂时不方便接听视频电话");
            PhoneRingPlayer.getInstance().resetRinging();
            return;
        }
        if (personaRespond.getV5() == 0 && callType == 5) {
            ToastUtils2.showMessage("对方暂时不支持特惠视频");
            PhoneRingPlayer.getInstance().resetRinging();
            return;
        }
        if (!isUserFreeForCall(personaRespond)) {
            ToastUtils2.showMessage("对方正在手机电话中，请稍后再试");
            PhoneRingPlayer.getInstance().resetRinging();
            return;
        }
        long payUserId = personaRespond.getPayUserId(); // 付费用户ID
        CacheData cacheData = CacheData.INSTANCE;
        AppLog.logDebug("开始打视频--付费用户ID= " + payUserId + "--当前用户 ID= " + cacheData.getMUserId());
        // When the current user is the payer, the balance step runs first and its result becomes
        // authState; otherwise authState stays 0 and no balance is checked.
        if (cacheData.getMUserId() == personaRespond.getPayUserId()) {
            checkBalance(fragmentActivity, personaRespond, callType, authState -> checkAuthState(personaRespond, fragmentActivity, userId, callType, authState));
            return;
        }
        AppLog.logFlow("拨打视频--校验认证状态-非付费--性别= " + cacheData.getMSex() + "--自己=" + personaRespond.getJ1() + "--他人= " + personaRespond.getK1());
        checkRealPersonAuth(fragmentActivity, personaRespond, userId, () -> checkIntimacyFree(fragmentActivity, personaRespond, userId, callType));
    }

    private void checkAuthState(final PersonaRespond personaRespond, final FragmentActivity fragmentActivity, final long userId, final int callType, final int authState) {
        CacheData cacheData = CacheData.INSTANCE;
        AppLog.logFlow("拨打视频--校验认证状况--性别= " + cacheData.getMSex() + "--自己=" + personaRespond.getJ1() + "--他人= " + personaRespond.getK1());
        checkRealPersonAuth(fragmentActivity, personaRespond, userId, () -> checkIntimacyAfterAuth(fragmentActivity, personaRespond, userId, callType, authState));
    }

    private void checkRealPersonAuth(Activity activity, PersonaRespond personaRespond, final long userId, Callback miCallback) {
        // A U1 of 1 or 2 shows a verification dialog with that value and never continues.
        // Otherwise a user whose cached sex is not 1 continues at once. A sex-1 user continues
        // only when the target's K1 flag is set, and otherwise gets an invite dialog.
        if (!(personaRespond.getU1() == 1 || personaRespond.getU1() == 2)) {
            if (CacheData.INSTANCE.getMSex() != 1) { // 自己不是男
                AppLog.logFlow("拨打视频--校验真人认证通过");
                miCallback.callback();
                return;
            }
            if (personaRespond.getK1()) { // 男对方有真人认证
                AppLog.logFlow("拨打视频--校验真人认证通过");
                miCallback.callback();
                return;
            }
            // 男号对方无真人认证
            AppLog.logFlow("拨打视频--校验男号对方--没有真人认证");
            new VerifyDialog().showInviteDialog(activity, userId, null);
            return;
        }
        AppLog.logFlow("拨打视频--校验女号自己--没有真人认证");
        new VerifyDialog().showThreeVerifyDialog(activity, personaRespond.getU1(), null);
    }

    private void checkIntimacyAfterAuth(final FragmentActivity fragmentActivity, final PersonaRespond personaRespond, final long userId, final int callType, final int authState) {
        AppLog.logFlow("校验亲密度");
        checkIntimacy(fragmentActivity, personaRespond, userId, callType, authState);
    }

    private void checkIntimacyFree(final FragmentActivity fragmentActivity, final PersonaRespond personaRespond, final long userId, final int callType) {
        AppLog.logFlow("校验亲密度--非付费方");
        checkIntimacy(fragmentActivity, personaRespond, userId, callType, 0);
    }

    /**
     * Intimacy is loaded for the target userId. The callback continues to the call page only when the
     * threshold is met.
     */
    private void checkIntimacy(final FragmentActivity fragmentActivity, final PersonaRespond personaRespond, final long userId, final int callType, final int authState) {
        ApiRequests.requestIntimacy(userId, null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int customCode) {
                super.onSuccess(obj, msg, code, customCode);
                onIntimacyLoaded(fragmentActivity, personaRespond, (IntimacyInfo) obj, userId, callType, authState);
            }
        });
    }

    private void onIntimacyLoaded(final FragmentActivity fragmentActivity, final PersonaRespond personaRespond, IntimacyInfo intimacyInfo, final long userId, final int callType, final int authState) {
        long a = intimacyInfo.getA();
        long b = intimacyInfo.getB();
        AppLog.logFlow("当前亲密度：" + a + " " + b);
        // Example: a=40 and b=50 show the dialog naming 50, while a=50 meets the threshold and
        // opens the call page.
        if (a < b) {
            String str = "亲密度达" + b + "解锁语音视频通话功能哦\n，快去和ta聊天或送礼物增加亲密度吧";
            new DialogHelper().showintimacySoundVideoDialog(fragmentActivity, str);
        } else {
            gotoCallActivity(fragmentActivity, personaRespond, userId, callType, authState);
        }
    }

    private void checkBalance(final Activity activity, final PersonaRespond personaRespond, final int callType, final CallbackInt callbackInt) {
        ApiRequests.getUserPackage(null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int customCode) {
                super.onSuccess(obj, msg, code, customCode);
                onBalanceLoaded(activity, personaRespond, (UserMoney) obj, callType, callbackInt);
            }
        });
    }

    private void onBalanceLoaded(Activity activity, PersonaRespond personaRespond, UserMoney userMoney, int callType, CallbackInt callbackInt) {
        CacheData cacheData = CacheData.INSTANCE;
        // Spendable coins are A plus E; D is used only to pick the recharge hint.
        long a = userMoney.getA();
        FamilyConfigCache.saveMyGold(a);
        int e = userMoney.getE();
        int d = userMoney.getD();
        long coins = a + (long) e;

        // 更新可用通话金币数缓存
        cacheData.setUsefulCallCoins(coins);

        // The price for this type comes from M, N or V6; any other type leaves it at 0, which any
        // non-negative balance covers.
        int valueOfGold = 0;
        if (callType == 2) { // 视频
            valueOfGold = personaRespond.getM();
        }
        if (callType == 1) { // 语音
            valueOfGold = personaRespond.getN();
        }
        if (callType == 5) { // 特惠视频
            valueOfGold = personaRespond.getV6();
        }
        int p = userMoney.getP();
        // A positive P is passed on as authState before any price check. Otherwise the callback
        // gets 0 when F1 matches the user's own id or when the coins cover the price.
        if (p > 0) {
            callbackInt.onBack(p);
            return;
        }
        if (CommonUtils.parseLongSafe(personaRespond.getF1()) == CommonUtils.getMyUserIdLong()) {
            callbackInt.onBack(0);
            return;
        }
        if (coins >= valueOfGold) { // 资金够
            callbackInt.onBack(0);
            return;
        }
        // Example: A=50, E=20 and price 100 give coins of 70 and land here. D=30 gives the
        // insufficient-coins text, while D=120 says gifted coins cannot be used for a video call
        // (or a voice call, for types other than 2 and 5).
        String hint = (d < valueOfGold) ? "您的金币不足哦" : "赠送金币无法使用" + (callType != 2 && callType != 5 ? "语音" : "视频") + "通话\n充值金币可无限制使用";
        DialogUtil.showRechargeDialogByAcceptPhone(activity, hint);
    }

    private void gotoCallActivity(FragmentActivity fragmentActivity, PersonaRespond personaRespond, long userId, int callType, int authState) {
        int price = 0;
        if (callType == 2) {
            price = personaRespond.getM();
        }
        if (callType == 1) {
            price = personaRespond.getN();
        }
        if (callType == 5) {
            price = personaRespond.getV6();
        }
        // Calling one's own id ends here silently after the price lookup, before the activity is
        // registered with CallPageCache.
        if (userId == CacheData.INSTANCE.getMUserId()) return;
        CallPageCache.setCurrentActivity(fragmentActivity);
        // The call page receives the profile's L, A and B values along with the target id, the
        // type, the price worked out above, an empty string and authState.
        MFGT.INSTANCE.gotoCallActivity(fragmentActivity, personaRespond.getL(), personaRespond.getA(), userId, callType, price, personaRespond.getB(), "", authState);
    }
}
