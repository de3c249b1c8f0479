/*
 * Drives the paid guard feature on chat and profile screens: it binds the entrance icons, chains
 * the option, confirm and recharge dialogs, and calls the open and reject guard APIs. The public
 * entry points store the activity, target user, entry type and, for the option dialog, the
 * GuardInfo in instance fields. The private pricing, request and tracking helpers read those
 * fields later, so each flow must set them before its dialog callbacks fire. When the balance
 * covers the price, a confirm dialog leads straight to requestOpenGuard. Otherwise PayRouter
 * charges first and the open request follows only on a payment result of 1, and success dismisses
 * the dialog and posts an EventBus event.
 */
package app.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ActivityStack;
import app.util.AppConfig2;
import app.util.AppLog;
import app.util.CommonUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.util.ImageLoader;
import app.util.ToastUtils2;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import app.dynamic.event.GuardSuccessEvent;
import app.dynamic.event.TimMessageEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.jaltavel.baselibrary.bean.GuardInfo;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.callback.CallBackObj;

import app.callback.UpdateCallback;

import dialog.CommonDialogFactory;

import org.greenrobot.eventbus.EventBus;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.GuardDialogManager;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

import java.util.HashMap;
import java.util.List;

public class GuardManager {

    /**
     * Replaced by a new GuardDialogManager each time a dialog is shown, so every
     * dismissGuardDialog call acts on the most recently created dialog only.
     */
    private GuardDialogManager payDialog;
    /**
     * Index into guardInfo.getGuardPayItem(), set from the option dialog's callback before any
     * price getter is called.
     */
    private int selectedIndex;
    private Activity activity;
    private int targetUserId;
    /**
     * Entry point of the current flow as the code uses it: 0 personal page, 1 chat page, 2 chat
     * invite card; notifyGuardChanged and both tracking helpers branch on it.
     */
    private int type;
    private GuardInfo guardInfo;
    private V2TIMMessage message;
    private String logTag = "守护功能-manager-";
    /**
     * Set when a confirmed deduction starts and cleared by requestOpenGuard's result or by
     * cancelling the confirm dialog, so repeated taps only show a toast.
     */
    private boolean paying = false;

    /**
     * Field 4 of the selected pay item, shown as text in the recharge dialog; "0" when there is no
     * item.
     */
    private String getDescText() {
        String[] itemDetail = parseGuardPayItem();
        if (itemDetail == null) return "0";

        return itemDetail[4];
    }

    /**
     * Field 2 of the selected pay item; this is the value sent with the open request after a
     * deduction or a female invite.
     */
    private int getGuardPrice() {
        String[] itemDetail = parseGuardPayItem();
        if (itemDetail == null) return 0;
        return CommonUtils.parseIntOrZero(itemDetail[2]);
    }

    /**
     * Field 3 of the selected pay item; this is the amount compared with the balance and shown in
     * both the confirm and recharge dialogs.
     */
    private int getExtendPrice() {
        String[] itemDetail = parseGuardPayItem();
        if (itemDetail == null) return 0;
        return CommonUtils.parseIntOrZero(itemDetail[3]);
    }

    /**
     * Field 0 of the selected pay item; it becomes the recharge amount handed to PayRouter.
     */
    private int getGuardCoin() {
        String[] itemDetail = parseGuardPayItem();
        if (itemDetail == null) return 0;
        return CommonUtils.parseIntOrZero(itemDetail[0]);
    }

    /**
     * For an item such as "300:0:200:180:desc", split on ":" gives five fields, so coin is 300,
     * guard price 200, extend price 180 and the text "desc". Each getter reads one field, so an
     * item must have at least five parts or the getter's array access fails.
     */
    private String[] parseGuardPayItem() {
        // 选中的守护付费项，以 ":" 分隔
        if (guardInfo == null) {
            return null;
        }
        List<String> list = guardInfo.getGuardPayItem();
        if (list == null) return null;
        // selectedIndex must be inside the list's range, because List.get throws for any other
        // index.
        String payItem = list.get(selectedIndex);
        if (TextUtils.isEmpty(payItem)) return null;
        String[] arr = CommonUtils.splitSafe(payItem, ":");
        if (arr == null) return null;
        return arr;
    }

    private void notifyGuardChanged() {
        // The invite-card flow posts the stored chat message so the card itself can be updated;
        // other flows toast and post a success event carrying the entry type.
        if (type == 2) {
            EventBus.getDefault().post(new TimMessageEvent(type, message));
        } else {
            ToastUtils2.showMessage("操作成功");
            EventBus.getDefault().post(new GuardSuccessEvent(type));
        }
    }

    /**
     * 当天是否已经展示过对该用户的守护提示
     */
    public boolean isGuardShownToday(long userId) {
        // The key joins the current user's prefix and the target id, so entries are kept per
        // account and per target, and the value is only the calendar day.
        String today = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        String key = CommonUtils.getUserKeyPrefix() + "_" + userId;
        AppConfig2 config = AppConfig2.INSTANCE;
        String json = config.getShowGuardSureDialog();
        // With no stored map yet, the first check writes today's entry and reports false.
        if (TextUtils.isEmpty(json)) {
            HashMap<String, String> map = new HashMap<>();
            map.put(key, today);
            config.setShowGuardSureDialog(new Gson().toJson(map));
        } else {
            HashMap<String, String> map = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
            // Calling this check also records today, so the first call for a target on a given day
            // returns false and every later call that day returns true.
            if (map.containsKey(key)) {
                if (TextUtils.equals(today, map.get(key))) {
                    AppLog.logFlow("展示当前的守护存储信息 今天已经展示");
                    return true;
                }
                // An entry from an earlier day is overwritten with today and the call reports
                // false.
                map.put(key, today);
                config.setShowGuardSureDialog(new Gson().toJson(map));
            } else {
                map.put(key, today);
                config.setShowGuardSureDialog(new Gson().toJson(map));
            }
        }
        return false;
    }

    /**
     * 聊天详情页男号点击邀请守护卡片
     */
    public void onChatGuardInvite(Activity currentActivity, int userId, Long balance, int priceInt, String text, int days, int guard, int isInviteGuard, V2TIMMessage ms, CallBackObj callBack) {
        // A sex value of 0 is the account that sends invites, so only the other side can accept an
        // invite card here.
        if (CacheData.INSTANCE.getMSex() == 0) {
            return;
        }
        if (currentActivity == null) return;
        // These fields are read later by requestOpenGuard and notifyGuardChanged; guardInfo is not
        // set here, so the pay item getters are not used in this flow.
        activity = currentActivity;
        targetUserId = userId;
        type = 2;
        message = ms;
        AppLog.logDebugTagged(logTag, "--聊天详情页男号收到邀请守护卡片确认点击--总金额--" + balance + "--扣费金额--" + priceInt + "--邀请ID--" + userId);
        // balance is unboxed here, so a null balance throws; for example a balance of 500 against
        // a price of 300 takes the confirm path, while 100 takes the recharge path.
        if (balance >= priceInt) {
            //z为用户余额，余额充足直接扣费
            AppLog.logDebugTagged(logTag, "扣费弹框确认--");
            payDialog = new GuardDialogManager();
            payDialog.showGuardPayDialog(currentActivity, balance, priceInt, result -> {
                AppLog.logDebugTagged(logTag, "余额充足扣费操作--" + result);
                // A tap while an open request is still running only shows a toast, so one confirm
                // cannot send two open requests.
                if (paying) {
                    CommonUtils.showToast("正在支付中...");
                    return;
                }
                if (result == 1) {
                    paying = true;
                    // days is sent as the open request's value; the card callback gets the message
                    // only after the server reports success.
                    requestOpenGuard(object -> {
                        AppLog.logDebugTagged(logTag, "--守护扣费成功回调--" + object);
                        if (object == 1) {
                            showGuardSuccessAndRefresh(currentActivity);
                            if (callBack != null) {
                                callBack.onBack(ms);
                            }
                        }
                    }, days);
                } else {
                    // Any result other than 1 counts as a cancel: the flag is cleared and the
                    // dialog closed.
                    paying = false;
                    payDialog.dismissGuardDialog();
                }
            });
        } else { //余额不足，充值弹框
            payDialog = new GuardDialogManager();
            payDialog.showGuardRechargeDialog(currentActivity, balance, priceInt, text,
                    (type, payType, result) -> {
                        AppLog.logDebugTagged(logTag, "支付类型--" + payType);
                        if (result == 1) {
                            // Pay type 11 goes through the extend route, which charges on
                            // PayRouter channel 11; any other pay type uses channel 15. Here guard
                            // is the recharge amount and days the value sent to openGuard.
                            if (payType == 11) {
                                runInMainActivityExtend(object -> {
                                    if (object == 1) {
                                        showGuardSuccessAndRefresh(currentActivity);
                                    }
                                }, guard, days);
                            } else {
                                runInMainActivity(object -> {
                                    if (object == 1) {
                                        showGuardSuccessAndRefresh(currentActivity);
                                    }
                                }, guard, days);
                            }
                        }
                    });
        }

        // Tracking fires as soon as the dialog is shown, whatever the user picks later.
        if (isInviteGuard == 1) {
            AppUtil.trackEvent(currentActivity, "click_GuardHer_Male_InviteBox_InMsgPage");
        } else {
            AppUtil.trackEvent(currentActivity, "click_GuardHer_Male_InviteExtendBox_InMsgPage");
        }
    }

    /**
     * 绑定聊天详情页的进入 女号和男号进入
     */
    public void bindChatGuardEntrance(Activity currentActivity, GuardInfo info, int userId, Long balance) {
        if (currentActivity == null || info == null) {
            return;
        }
        ImageView entrance = currentActivity.findViewById(R.id.guardChatEntranceClick);
        ImageView entranceWoman = currentActivity.findViewById(R.id.guardChatEntranceWomanClick);
        // Either view missing means the layout is not a chat layout, so nothing is bound.
        if (entrance == null || entranceWoman == null) {//防止 id 没找到
            return;
        }

        // Only guard states 1 and 2 show an entrance; any other value hides both icons.
        if (info.getGuard() != 1 && info.getGuard() != 2) {//未守护
            entrance.setVisibility(View.GONE);
            entranceWoman.setVisibility(View.GONE);
            return;
        }

        // Icons depend on state: 1 gets the invite icon and 2 the extend icon for each side.
        if (CacheData.INSTANCE.getMSex() == 0) {//女号邀请
            entrance.setVisibility(View.GONE);
            entranceWoman.setVisibility(View.VISIBLE);
            if (info.getGuard() == 1) {
                entranceWoman.setImageResource(R.mipmap.tccl_lib_guard_chat_woman_icon1);
            } else {
                entranceWoman.setImageResource(R.mipmap.tccl_lib_guard_chat_woman_icon);
            }

            entranceWoman.setOnClickListener(view -> {
                AppLog.logFlow("点击守护入口1");
                // Both sides pass type 1, the chat-page entry, to the shared check.
                checkAndShowGuardDialog(currentActivity, info, userId, balance, 1);
                if (info.getGuard() == 1) {
                    AppUtil.trackEvent(currentActivity, "click_InviteGuard_Female_InMsgPage");
                } else {
                    AppUtil.trackEvent(currentActivity, "click_InviteExtendGuard_Female_InMsgPage");
                }
            });
        } else {//男号
            entranceWoman.setVisibility(View.GONE);
            entrance.setVisibility(View.VISIBLE);
            if (info.getGuard() == 1) {
                entrance.setImageResource(R.mipmap.tccl_lib_guard_chat_icon);
            } else {
                entrance.setImageResource(R.mipmap.tccl_lib_guard_chat_extend_icon);
            }
            entrance.setOnClickListener(view -> {
                AppLog.logFlow("点击守护入口2");
                checkAndShowGuardDialog(currentActivity, info, userId, balance, 1);
                if (info.getGuard() == 1) {
                    AppUtil.trackEvent(currentActivity, "click_GuardHer_Male_InMsgPage");
                } else {
                    AppUtil.trackEvent(currentActivity, "click_ExtendGuardHer_Male_InMsgPage");
                }
            });
        }
    }

    /**
     * 个人详情页绑定守护信息
     */
    public void bindGuardEntrance(Activity currentActivity, PersonaRespond persona, int otherid) {
        AppLog.logDebugTagged(logTag, "--otherid--" + otherid + "person--" + persona);
        // Only the other account type sees the guard block on a profile page.
        if (CacheData.INSTANCE.getMSex() == 0) {//女号不走该逻辑
            return;
        }
        if (currentActivity == null || persona == null) return;
        GuardInfo info = persona.getGuardInfo();
        if (info == null) return;
        View guardLayout = currentActivity.findViewById(R.id.personGuardEntrance);
        ImageView guardEntrance = currentActivity.findViewById(R.id.guardEntranceClick);
        RelativeLayout guardEntranceMyClick = currentActivity.findViewById(R.id.guardEntranceExtendClick);
        // Guard values other than 0, 1 and 2 leave the layout as it was.
        switch (info.getGuard()) {
            case 0:
                if (guardLayout != null) {
                    guardLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                // State 1 shows the plain open entrance and hides the guarded card.
                if (guardLayout == null || guardEntranceMyClick == null || guardEntrance == null) return;//防止id找不到
                guardLayout.setVisibility(View.VISIBLE);
                guardEntrance.setVisibility(View.VISIBLE);
                guardEntranceMyClick.setVisibility(View.GONE);
                guardEntrance.setOnClickListener(view -> {
                    // The profile's recharge gold is used as the balance for the whole flow, and
                    // type 0 marks the profile entry.
                    checkAndShowGuardDialog(currentActivity, info, otherid, (long) persona.getRechargeGold(), 0);

                    AppUtil.trackEvent(currentActivity, "click_GuardHer_Male_InHP");
                });
                break;
            case 2:
                // State 2 shows the guarded card with the current user's own nick and avatar from
                // CacheData, the remaining days and the total guarded days.
                if (guardLayout == null || guardEntranceMyClick == null || guardEntrance == null) return;//防止id找不到
                guardLayout.setVisibility(View.VISIBLE);
                guardEntrance.setVisibility(View.GONE);
                guardEntranceMyClick.setVisibility(View.VISIBLE);
                TextView guardPersonNick = currentActivity.findViewById(R.id.guardPersonNick);
                TextView guardPersonDay = currentActivity.findViewById(R.id.guardPersonDay);
                ImageView guardPersonHead = currentActivity.findViewById(R.id.guardPersonHead);

                guardPersonNick.setText(CacheData.INSTANCE.getMNick());
                ImageLoader.loadWithCache(guardPersonHead, CacheData.INSTANCE.getMAvatar());

                // The format string guard_person_day receives the remaining days as its one
                // argument.
                guardPersonDay.setText(String.format(currentActivity.getResources().getString(R.string.guard_person_day), persona.getGuardSurplusDays()));

                TextView guardTime = currentActivity.findViewById(R.id.guardTime);//累计守护天数
                guardTime.setText("已守护" + persona.getGuardDays() + "天");
                guardEntranceMyClick.setOnClickListener(view -> {
                    checkAndShowGuardDialog(currentActivity, info, otherid, (long) persona.getRechargeGold(), 0);
                    AppUtil.trackEvent(currentActivity, "click_GuardedHer_Male_InHP");
                });
                break;
        }
    }

    /**
     * type = 1 为聊天页进入 0为个人主页进入
     * 判断是否需要先提示继续守护
     */
    private void checkAndShowGuardDialog(Activity currentActivity, GuardInfo info, int userId, Long balance, int type) {
        // When getB() is set, the continue prompt is shown at most once per target per day. Only
        // the confirm branch forwards the caller's type; the other two branches pass 1, the
        // chat-page type.
        if (info.getB()) {
            if (isGuardShownToday(userId)) {//已经展示接着往下走
                AppLog.logFlow("展示当前的守护存储信息 是否已经展示," + userId + ":true");
                showGuardPayDialog(currentActivity, userId, balance, info, 1);
            } else {
                AppLog.logFlow("展示当前的守护存储信息 是否已经展示," + userId + ":false");
                //提示框提示是否继续守护
                String str = "您已守护她" + info.getA() + "天，确认要继续守护吗？";
                CommonDialogFactory.getInstance().showConfirmDialog(currentActivity, str, result -> {
                    if (result == 1) {//确认后打开守护弹框
                        // Only confirm result 1 continues, and any other result closes the prompt
                        // with no further call.
                        GuardManager.this.showGuardPayDialog(currentActivity, userId, balance,
                                info, type);
                    }
                });
            }
        } else {
            showGuardPayDialog(currentActivity, userId, balance, info, 1);
        }
    }

    /**
     * 开通守护接口
     */
    private void requestOpenGuard(UpdateCallback backCall, int type) {
        AppLog.logDebugTagged(logTag, "开通请求接口");
        // With a null callback or no stored activity the request is not sent and no callback
        // fires.
        if (backCall == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The int argument is sent to openGuard unchanged; callers pass days, getGuardPrice() or
        // the deduct value from a payment flow.
        ApiRequests.openGuard(activity, CacheData.INSTANCE.getMUserId(), targetUserId, type, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int reqTag) {
                super.onFail(msg, code, reqTag);
                // On failure the callback is not called, so success handling never runs, and
                // paying is cleared so the user can retry.
                SettingUtil.INSTANCE.dealWithError(code, 0, activity, msg);
                AppUtil.showToast(msg);
                paying = false;
                AppLog.logDebugTagged(logTag, "开通请求接口" + msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int reqTag) {
                super.onSuccess(object, msg, code, reqTag);
                AppLog.logDebugTagged(logTag, "开通请求接口成功--object--" + object + "--msg--" + msg + "--code--" + code);
                //1表示成功
                paying = false;
                backCall.onUpdate(1);
            }
        });
    }

    /**
     * 打开守护选项弹框，按类型进入不同流程
     */
    public void showGuardPayDialog(Activity currentActivity, int userId, Long balance, GuardInfo guardInfo, int type) {
        AppLog.logDebugTagged(logTag, "别的用户ID-" + userId + "--总金额--" + balance + "--type--" + type);
        AppLog.logDebugTagged(logTag, "--守护信息--" + guardInfo);
        if (currentActivity == null) return;
        if (guardInfo == null) return;
        // These fields are shared with the price getters, deductGuardCost and tracking, so they
        // must be set before the option dialog can call back.
        activity = currentActivity;
        this.guardInfo = guardInfo;
        targetUserId = userId;
        this.type = type;
        payDialog = new GuardDialogManager();
        payDialog.showGuardMoneyDialog(currentActivity, guardInfo, type, (payList, index, result) -> {
            AppLog.logDebugTagged(logTag, "选中项--" + index + "--自己项--" + payList);
            if (result == 1) {
                // Saved before any getter runs, since every price getter reads the selected item
                // through it.
                this.selectedIndex = index;
                // Profile entries always go to the balance check, and chat entries split by sex: 0
                // sends an invite request at once with the guard price, and the other side goes to
                // the balance check.
                if (type == 0) {//扣费
                    deductGuardCost(balance);
                } else {
                    if (CacheData.INSTANCE.getMSex() == 0) {
                        requestOpenGuard(object -> {// 女号直接邀请
                            AppLog.logDebugTagged(logTag, "--女号邀请守护成功回调--" + object);
                            if (object == 1) {
                                //刷新守护相关数据
                                payDialog.dismissGuardDialog();
                                notifyGuardChanged();
                                checkActivityFinishing(currentActivity);
                            }

                        }, getGuardPrice());
                    } else {
                        deductGuardCost(balance);
                    }
                }
            }
        });
    }


    private void checkActivityFinishing(Activity currentActivity) {
        if (currentActivity != null) {
            currentActivity.isFinishing();
        }
    }

    /**
     * 拒绝守护请求
     */
    public void refuseGuardRequest(Activity activity, int otherId, int type, UpdateCallback back) {
        // Ids of zero or below are ignored without a request or any tracking.
        if (otherId <= 0) {
            return;
        }
        if (activity == null) return;
        AppLog.logDebug("拒绝守护请求--对方ID--" + otherId);
        ApiRequests.rejectGuardian(activity, CacheData.INSTANCE.getMUserId(), otherId, new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int reqTag) {
                super.onFail(msg, code, reqTag);
                SettingUtil.INSTANCE.dealWithError(code, 0, activity, msg);
                AppUtil.showToast(msg);
                AppLog.logDebugTagged(logTag, "拒绝请求接口失败" + msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int reqTag) {
                super.onSuccess(object, msg, code, reqTag);
                AppLog.logDebugTagged(logTag, "拒绝请求接口成功--object--" + object + "--msg--" + msg + "--code--" + code);
                if (back != null) {
                    back.onUpdate(1);
                }
            }
        });
        // Tracking fires right after the request is sent, before its result, and only for types 20
        // and 21.
        if (type == 20) {
            AppUtil.trackEvent(activity, "click_Refuse_Male_InviteBox_InMsgPage");
        } else if (type == 21) {
            AppUtil.trackEvent(activity, "click_Refuse_Male_InviteExtendBox_InMsgPage");
        }
    }

    private void deductGuardCost(Long balance) {//判断余额是否足够扣费
        // Closes the option dialog before either follow-up dialog replaces payDialog.
        payDialog.dismissGuardDialog();
        AppLog.logDebugTagged(logTag, "--总金额--" + balance + "--扣费金额--" + getExtendPrice());//扣费金额
        // Example: balance 500 and extend price 180 opens the confirm dialog; balance 100 opens
        // the recharge dialog.
        if (balance >= getExtendPrice()) {
            showBalanceRechargeDialog(balance);
        } else {//余额不足，补款
            showPayDialog(balance);
        }
    }

    /**
     * 提示框扣费
     */
    private void showBalanceRechargeDialog(Long balance) {
        AppLog.logDebugTagged(logTag, "扣费弹框确认--");
        if (activity == null) {
            return;
        }
        payDialog = new GuardDialogManager();
        // The dialog shows the extend price, but the value sent with the open request is
        // getGuardPrice().
        payDialog.showGuardPayDialog(activity, balance, getExtendPrice(), result -> {
            AppLog.logDebugTagged(logTag, "--余额充足扣费弹框情况--" + result);
            // A tap during a running request returns before tracking, so repeated taps are not
            // tracked.
            if (paying) {
                CommonUtils.showToast("正在支付中...");
                return;
            }
            if (result == 1) {
                paying = true;
                requestOpenGuard(object -> {
                    AppLog.logDebugTagged(logTag, "--余额充值扣费成功回调--" + object);
                    if (object == 1) {
                        showGuardSuccessAndRefresh(activity);
                    }
                }, getGuardPrice());
            } else {
                paying = false;
                payDialog.dismissGuardDialog();
            }
            //点击触发的事件
            trackDeductDialogChoice(result);
        });
    }

    /**
     * 追踪扣费弹框的事件
     */
    private void trackDeductDialogChoice(int result) {
        if (activity == null) return;
        // Only types 0 and 1 are tracked; type 2 and other values record nothing.
        if (type == 0) {
            if (result == 1) {
                AppUtil.trackEvent(activity, "click_SureAndGuard_Male_InHP");
            } else {
                AppUtil.trackEvent(activity, "click_Cancle_Male_OpenGuardBox_InHP");
            }
        } else if (type == 1) {
            if (result == 1) {
                AppUtil.trackEvent(activity, "click_SureAndGuard_Male_InMsgPage");
            } else {
                AppUtil.trackEvent(activity, "click_Cancle_Male_OpenGuardBox_InMsgPage");
            }
        }
    }

    /**
     * showPayDialog 弹框选择支付方式进行补款
     */
    private void showPayDialog(Long balance) {
        if (activity == null) {
            return;
        }
        payDialog = new GuardDialogManager();
        // The shortfall dialog shows the extend price and the item's text; its first callback
        // parameter is not used.
        payDialog.showGuardRechargeDialog(activity, balance, getExtendPrice(), getDescText(), (text, payType, result) -> {
            AppLog.logDebugTagged(logTag, "支付类型--" + payType);
            if (result == 1) {
                // Here coin is getGuardCoin(), the recharge amount, and deduct is getGuardPrice(),
                // the value later sent to openGuard. With the example item that means a charge of
                // 300 and then an open request with 200.
                if (payType == 11) {
                    runInMainActivityExtend(object -> {
                        // This callback runs only after requestOpenGuard reports 1, so the success
                        // toast follows a real open.
                        showGuardSuccessAndRefresh(activity);
                    }, getGuardCoin(), getGuardPrice());
                } else {
                    runInMainActivity(object -> {
                        showGuardSuccessAndRefresh(activity);
                    }, getGuardCoin(), getGuardPrice());
                }
                // Tracked when the user confirms, before the payment result is known.
                trackRechargeAndGuard();
            }
        });
    }

    private void trackRechargeAndGuard() {
        if (activity == null) return;
        if (type == 0) {
            AppUtil.trackEvent(activity, "click_RechargeAndGuard_Male_InHP");
        } else if (type == 1) {
            AppUtil.trackEvent(activity, "click_RechargeAndGuard_Male_InMsgPage");
        }
    }

    private void showGuardSuccessAndRefresh(Activity activity1) {
        // Dismisses whichever dialog payDialog refers to now, which is the last one created in the
        // flow.
        payDialog.dismissGuardDialog();
        AppUtil.showToast("恭喜！成功开通守护！");
        notifyGuardChanged();
        AppLog.logFlow("聊天页面刷新 0");
    }

    /**
     * 拿到页面后充值，充值成功再请求开通守护
     */
    private void runInMainActivity(UpdateCallback backCall, int coin, int deduct) {
        // Payment starts only after ActivityStack supplies an activity. Note the argument order:
        // this method takes (coin, deduct), while the checker takes (deduct, coin).
        ActivityStack.waitForActivity(topActivity -> {
            checkRechargeAndConfirm(backCall, deduct, coin, topActivity);
        });
    }

    /**
     * 拿到页面后充值，充值成功再请求开通守护（支付类型 11）
     */
    private void runInMainActivityExtend(UpdateCallback backCall, int coin, int deduct) {
        // Same argument order as runInMainActivity: coin is the recharge amount and deduct the
        // openGuard value; only the PayRouter channel differs.
        ActivityStack.waitForActivity(topActivity -> {
            checkRechargeAndConfirmExtend(backCall, deduct, coin, topActivity);
        });

    }

    /**
     * coin 充值金额 deduct 开通守护时提交的值
     */
    private void checkRechargeAndConfirm(UpdateCallback backCall, int deduct, int coin, Activity currentActivity) {
        // Channel 15 charges coin; any result other than 1 ends the flow silently, with no open
        // request and no paying reset.
        PayRouter.dispatchPayResultDefault(currentActivity, coin, 15, result -> {
            if (result == 1) {
                callbackIfNotNull(backCall, deduct);
            }
        });
    }

    private void checkRechargeAndConfirmExtend(UpdateCallback backCall, int deduct, int coin, Activity currentActivity) {
        // Channel 11 is the route chosen when the recharge dialog reports pay type 11; otherwise
        // it behaves the same as checkRechargeAndConfirm.
        PayRouter.dispatchPayResultDefault(currentActivity, coin, 11, result -> {
            if (result == 1) {
                callbackIfNotNull(backCall, deduct);
            }
        });
    }

    /**
     * 回调不为空时请求开通守护
     */
    private void callbackIfNotNull(UpdateCallback backCall, int deduct) {
        // With no callback, a successful payment is not followed by an open request.
        if (backCall == null) {
            return;
        }
        requestOpenGuard(backCall, deduct);
    }

}
