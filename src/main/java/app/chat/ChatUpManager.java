/*
 * Runs a batch-greeting dialog. checkAndShow, reached through open, requests a user list and
 * stores it in users; when asked to show at once, it builds a CommonDialog whose three-column grid
 * lets the user toggle which users are picked. The greet button gathers the picked ids and sends
 * them in one request, and afterwards the dialog either closes (showType 2) or reloads its list in
 * place. For showType 2, a per-user, per-date flag in AppConfig2 JSON records whether today's
 * remaining shows have reached zero, and checkAndShow skips the flow once it is set. The showing
 * and sending flags are shared across callbacks to block a second dialog or a second send, and
 * DailyPopupManager is released on the close and fetch-failure paths and on several early exits.
 */
package app.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ActivityStack;
import app.util.Analytics;
import app.util.AppConfig2;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ToastUtils2;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.mine.menu.LoginUiResources;
import app.dialog.CommonDialog;
import app.ui.adapter.ChatUpAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.ChatUpUser2;
import com.jaltavel.baselibrary.bean.ChatUpUserList2;
import com.jaltavel.baselibrary.bean.SendChatUpUser2;
import com.jaltavel.baselibrary.callback.CallbackInt;

import recyclerview.decoration.SpaceItemDecoration;
import app.loading.LoadingManager;
import app.theme.ThemeUtil;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 今日缘分（批量打招呼）弹框管理类
 */

public class ChatUpManager {
    private String logTag = "今日缘分弹框-manager-";
    private Activity activity;

    private CommonDialog dialog;
    /**
     * Cleared on close, on a failed list fetch, on a failed show or dismiss, when the server
     * reports zero remaining shows, and when the stored flag says today is done; setDisplayedToday
     * is its only public writer.
     */
    private boolean displayedToday;//外部设置的展示标记
    private String remainingText;//剩余文案
    /**
     * Value 2 turns on the date cache and closes the dialog after a send; any other value shows
     * the dialog directly and reloads the list after each send. reset() puts it back to 0.
     */
    private int showType;//展示类型，2为每日循环展示
    /**
     * True from the start of a greet request until its success or failure callback; while it is
     * set, sendGreetings and checkAndShow return early.
     */
    private boolean sending;//是否正在发送
    /**
     * Set when a dialog is built or about to be rebuilt, and cleared by dismissDialog, a failed
     * show or reset; checkAndShow and showWithTimes refuse to start a second dialog while it is
     * true.
     */
    private boolean showing;//是否正在展示
    private CallbackInt callback;//回调
    private ChatUpAdapter adapter;
    /**
     * Holds ChatUpUser2 items. The adapter is built on this same list, so clearing and refilling
     * it and then calling notifyDataSetChanged updates the grid without a new adapter.
     */
    private ArrayList users = new ArrayList();//列表数据
    /**
     * Ids to send; resetAndSend clears it before each refill, so a repeat tap does not send an id
     * twice.
     */
    private ArrayList selectedIds = new ArrayList();//选中列表数据

    /**
     * 获取选中的批量打招呼列表id
     */
    private ArrayList getSelectedIds() {
        ArrayList list = new ArrayList();
        if (users.size() == 0) {
            return list;
        }
        for (int i = 0; i < users.size(); i++) {
            // A value of 0 in getE marks an item as picked (see toggleUserSelection), and any
            // other value means unpicked. Each picked item adds its getA id, in list order.
            if (((ChatUpUser2) users.get(i)).getE() == 0) {//选中遍历
                list.add(((ChatUpUser2) users.get(i)).getA());
                AppLog.logDebugTagged(logTag, "遍历获取选中的招呼列表ID_" + ((ChatUpUser2) users.get(i)).getA());
            }
        }
        return list;
    }

    /**
     * 设置用户列表及UI
     */
    private void setupUserList(Activity activity, CommonDialog dialog) {
        if (dialog == null || activity == null) {
            return;
        }
        RecyclerView rcl = dialog.findView(R.id.chat_up_rcl);
        TextView tips = dialog.findView(R.id.fate_list_null_tip);
        // Missing or empty data shows the empty tip and hides the grid instead of building an
        // adapter.
        if (users != null && users.size() != 0) {
            AppLog.logFlow(logTag + "列表有数据，加载UI");
            tips.setVisibility(View.GONE);
            rcl.setVisibility(View.VISIBLE);
            adapter = new ChatUpAdapter(users);
            // Three columns per row, so the row count is the user count divided by three, rounded
            // up.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
            rcl.setNestedScrollingEnabled(true);
            rcl.setAdapter(adapter);
            rcl.setLayoutManager(gridLayoutManager);
            rcl.setHasFixedSize(true);

            // The decoration is only added when none is present, so building the list again on the
            // same RecyclerView does not stack the 5 dp spacing.
            if (rcl.getItemDecorationCount() == 0) {
                rcl.addItemDecoration(new SpaceItemDecoration(AppUtil.dip2px(activity, 5), 0));
            }

            if (ThemeUtil.shouldLimitListHeight()) {
                View dialogLayout = dialog.findView(R.id.contentListView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialogLayout.getLayoutParams();
                // 列表数据小于等于3条，使用较小的固定高度
                if (users.size() <= 3) {
                    params.height = SizeUtils.dp2px(110);
                } else {
                    // 4条或以上数据，使用较大的固定高度
                    params.height = SizeUtils.dp2px(200);
                }
                dialogLayout.setLayoutParams(params);
            }

            // The lambda's adapter parameter shadows the field. position indexes users directly,
            // which works because the adapter was built on that list.
            adapter.setOnItemClickListener((adapter, view, position) -> toggleUserSelection(activity, rcl, adapter, view, position));
        } else {
            AppLog.logFlow(logTag + "列表为空，空页面");
            tips.setVisibility(View.VISIBLE);
            rcl.setVisibility(View.GONE);
        }
    }

    /**
     * 检查今日是否已经展示完成
     */
    private boolean isShownToday() {
        // The stored JSON maps a user id to a map from "yyyy-MM-dd" dates to a done flag, as
        // written by saveShownCache and updateShownCache.
        String shownJson = AppConfig2.INSTANCE.getDailyBoyHello();
        AppLog.logFlow(logTag + "今日缘分 获取缓存：" + shownJson);
        if (TextUtils.isEmpty(shownJson)) {
            return false;
        }

        long uid = CommonUtils.getMyUserIdLong();
        String today = AppUtil.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        Gson gson = new Gson();
        try {
            // 根据用户id和日期，获取是否已经展示完成
            HashMap<Long, HashMap<String, Boolean>> parsedMap = gson.fromJson(shownJson, new TypeToken<HashMap<Long, HashMap<String, Boolean>>>() {
            }.getType());
            if (parsedMap.containsKey(uid)) {
                HashMap<String, Boolean> dateMap = parsedMap.get(uid);
                if (dateMap != null && dateMap.containsKey(today)) {
                    Boolean shown = dateMap.get(today);
                    if (shown != null && shown) {
                        AppLog.logFlow(logTag + "今日缘分 今日已经展示完成");
                        // Today counts as done only when the flag for this uid and today's date is
                        // exactly true; a false flag, another date or another user returns false.
                        displayedToday = false;
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 切换用户选中状态
     */
    private void toggleUserSelection(Activity activity, RecyclerView rcl, BaseQuickAdapter adapter, View view, int position) {
        AppUtil.trackEvent(activity, "click_SelectBT_InSalutationBox_InHomepage");
        // Flips the item between 0 (picked) and 1 (unpicked) and swaps the check icon on the
        // tapped view directly instead of rebinding, so getSelectedIds sees the change on the next
        // send.
        if (((ChatUpUser2) users.get(position)).getE() == 0) {
            AppLog.logDebug(logTag + "今日缘分--变未选中");
            ((ImageView) view.findViewById(R.id.chatup_xuan)).setImageResource(R.mipmap.tccl_lib_fate_item_chose_normal_icon);
            ((ChatUpUser2) users.get(position)).setE(1);
        } else {
            AppLog.logDebug(logTag + "今日缘分--变选中");
            ((ImageView) view.findViewById(R.id.chatup_xuan)).setImageResource(R.mipmap.tccl_lib_fate_item_chose_icon);
            ((ChatUpUser2) users.get(position)).setE(0);
        }
    }

    /**
     * 关闭按钮点击
     */
    private void onCloseClick(View v) {
        // Invokes the callback once with 0 and then drops it, so a later send or close cannot
        // report again.
        displayedToday = false;
        if (callback != null) {
            callback.onBack(0);
            callback = null;
        }
        Analytics.logEventWithUser("click_home_fate_angel_close");
        dismissDialog(dialog);
        DailyPopupManager.getInstance().dismissDialog();
    }

    /**
     * 打招呼按钮点击
     */
    private void onGreetClick(Activity activity, View v) {
        View btn = dialog.findView(R.id.chatup_btn);
        if (btn != null) {
            // Hands the button and 2000 to delayClickEnable before the send starts; in this class,
            // the sending flag in sendGreetings is what blocks overlapping requests.
            CommonUtils.delayClickEnable(btn, 2000);
        }
        resetAndSend(activity);
    }

    /**
     * 重新开弹框
     */
    private void reopenDialog(Activity activity, ChatUpUserList2 dataObj) {
        AppLog.logFlow(logTag + "今日缘分男 刷新");
        // Marked as showing before building, so checkAndShow and showWithTimes refuse another
        // dialog during the rebuild.
        showing = true;
        showDialog(activity, dataObj);
    }

    /**
     * 显示弹框
     */
    private void showDialog(Activity activity, ChatUpUserList2 dataObj) {
        this.activity = activity;
        if (activity == null) {
            return;
        }
        AppLog.logFlow("今日缘分弹框信息 展示啊");
        // Not cancelable, so back presses and outside taps do not close it; it ends only through
        // the close button, a showType 2 send, or reset.
        dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setLayout(LoginUiResources.getTodayFateLayout())
                .setCancelable(false)
                .setClickListener(R.id.chat_up_close, v -> onCloseClick(v))
                .setClickListener(R.id.chatup_btn, v -> onGreetClick(activity, v))
                .build();
        // The dialog is shown before updateRemainingText, the button animation and setupUserList
        // fill its views; if showing throws, the filling still runs on the unshown dialog and
        // showing stays false.
        showDialogSafely(dialog);
        updateRemainingText(dataObj, dialog);

        playButtonAnimation(activity, dialog);
        setupUserList(activity, dialog);
    }

    /**
     * 发送打招呼
     */
    private void sendGreetings(Activity activity) {
        // Returns while a request is in flight, so a second tap does not send twice.
        if (sending) {
            AppLog.logFlow(logTag + "今日缘分 发送中");
            return;
        }
        // Appends to selectedIds, which resetAndSend empties first. With no picked users, a toast
        // is shown and neither the request nor the sending flag is started.
        selectedIds.addAll(getSelectedIds());
        if (selectedIds.size() == 0) {
            AppUtil.showToast("请选择打招呼对象");
            return;
        }

        HashMap props = Analytics.userProperties();
        props.put("peopleNum", selectedIds.size());
        Analytics.logEventWithMap("click_home_fate_angel_greeting", props);

        // Set before the request and cleared in both callbacks, which also hide the loading view
        // shown next.
        sending = true;
        AppLog.logFlow(logTag + "今日缘分 开始发送");
        LoadingManager.getInstance().showLoading(activity);
        AppUtil.trackEvent(activity, "click_SayHelloBT");
        ApiRequests.quickAccostToMan(null, new SendChatUpUser2(CacheData.INSTANCE.getMUserId(), selectedIds), new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int resultCode, int resultType) {
                sending = false;
                LoadingManager.getInstance().hideLoading();
                AppLog.logFlow(logTag + "今日缘分 发送完成" + msg + resultCode + resultType + "_object_" + object);
                // The sent toast only appears for result code 0, but the close or reload below
                // runs for any successful callback.
                if (resultCode == 0) {
                    AppUtil.showToast("消息已发送");
                }
                // In showType 2 one send ends the flow: the callback gets 0 once and the dialog is
                // dismissed.
                if (showType == 2) {
                    if (callback != null) {
                        callback.onBack(0);
                        callback = null;
                        DailyPopupManager.getInstance().dismissDialog();
                    }
                    dismissDialog(dialog);
                } else {
                    // Other show types keep the dialog open and fetch a fresh list with showAtOnce
                    // false, which refills users and refreshes the existing dialog instead of
                    // opening another.
                    clearSelectedIds();
                    fetchUserList(activity, false);
                }
            }

            @Override
            public void onFail(String msg, int resultCode, int resultType) {
                // On failure only the flags and the loading view are reset; the dialog and the
                // picked items stay, so the user can tap again.
                sending = false;
                LoadingManager.getInstance().hideLoading();
                AppLog.logFlow(logTag + "今日缘分 发送失败：" + msg + resultCode + "_" + msg);
            }
        });
    }

    /**
     * 更新剩余免费次数文本
     */
    private void updateRemainingText(ChatUpUserList2 dataObj, CommonDialog dialog) {
        if (dataObj == null || dialog == null) {
            AppLog.logFlow("今日缘分弹框信息：重置剩余文案：null");
            return;
        }
        AppLog.logFlow(logTag + "剩余免费次数= " + dataObj.getB());
        // For example, getB 3 gives "剩余3次免费搭讪"; at 0 or below, the server-provided getC text is
        // shown as is. The result is also kept in remainingText.
        if (dataObj.getB() > 0) {
            remainingText = "剩余" + dataObj.getB() + "次免费搭讪";
        } else {
            remainingText = dataObj.getC();
        }
        TextView tips = dialog.findView(R.id.fate_over_times);
        if (tips != null) {
            AppLog.logFlow("今日缘分弹框信息：重置剩余文案：刷新");
            tips.setText(remainingText);
        }
    }

    /**
     * 更新列表可见性
     */
    private void updateListVisibility(ChatUpUserList2 dataObj, CommonDialog dialog) {
        if (dataObj == null || dialog == null) {
            return;
        }
        RecyclerView rcl = dialog.findView(R.id.chat_up_rcl);
        TextView tips = dialog.findView(R.id.fate_list_null_tip);
        View btn = dialog.findView(R.id.chatup_btn);

        // The button is made visible in both cases and only its background changes, with the
        // unchose drawable used for an empty list.
        btn.setVisibility(View.VISIBLE);
        if (dataObj.getA() != null && dataObj.getA().size() > 0) {
            AppLog.logFlow(logTag + "拿到的用户列表数据，数据页面");
            tips.setVisibility(View.GONE);
            rcl.setVisibility(View.VISIBLE);
            btn.setBackgroundResource(R.drawable.tccl_login_button_bg_phone);
        } else {
            AppLog.logFlow(logTag + "拿到的用户列表数据为空，空页面");
            tips.setVisibility(View.VISIBLE);
            rcl.setVisibility(View.GONE);
            btn.setBackgroundResource(R.drawable.tccl_btn_yuanfen_unchose);
        }
    }

    /**
     * 展示弹框逻辑
     */
    private void showWithTimes(Activity activity, ChatUpUserList2 dataObj) {
        // Ignores a list result that arrives while a dialog is already up.
        if (showing) {
            AppLog.logFlow(logTag + "今日缘分 正在展示");
            return;
        }
        if (showType == 2) {
            AppLog.logFlow(logTag + "今日缘分 展示次数：" + dataObj.getD());
            // getD is the number of shows left today. It is written to the cache before the check
            // below, so a value of 0 or less marks today as done and later checkAndShow calls
            // return early.
            updateShownCache(dataObj.getD());

            if (dataObj.getD() <= 0) {
                AppLog.logFlow(logTag + "今日缘分 展示次数今日已经完成");
                if (callback != null) {
                    callback.onBack(0);
                    callback = null;
                    DailyPopupManager.getInstance().dismissDialog();
                }
                return;
            }

            AppLog.logFlow(logTag + "今日缘分 展示--tag=2");
            // Posted to the main handler with zero delay, so the dialog is built when the main
            // thread runs the posted task rather than inside this call; showing stays false until
            // then.
            ActivityStack.mainHandler.postDelayed(() -> {
                reopenDialog(activity, dataObj);
            }, 0);
        } else {
            AppLog.logFlow(logTag + "今日缘分 展示--tag=1");
            // Other show types ignore getD and the cache and show the dialog right away.
            showing = true;
            showDialog(activity, dataObj);
        }
    }

    /**
     * 播放按钮动画
     */
    private void playButtonAnimation(Activity activity, CommonDialog dialog) {
        if (dialog == null) {
            return;
        }
        // The loaded animation is cast to ScaleAnimation, so the today_button_scale resource must
        // define a scale animation; dismissDialog clears it later.
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(activity, R.anim.today_button_scale);
        View dialogBtn = dialog.findView(R.id.chatup_btn);
        if (dialogBtn != null) {
            dialogBtn.setVisibility(View.VISIBLE);
            dialogBtn.startAnimation(scaleAnimation);
            AppLog.logDebug(logTag + "开启动画");
        }
    }

    /**
     * 保存有展示记录
     */
    private void saveShownCache(long uid, String today, int shownTime) {
        HashMap<String, Boolean> map = new HashMap();
        // A positive count stores false (shows left), and zero or less stores true (done for
        // today).
        if (shownTime > 0) {
            map.put(today, false);
        } else {
            map.put(today, true);
        }
        // The new JSON holds only this user and today's date, replacing whatever was stored.
        HashMap<Long, HashMap<String, Boolean>> allMap = new HashMap();
        allMap.put(uid, map);
        String json = new Gson().toJson(allMap);
        AppLog.logFlow(logTag + "今日缘分 标记缓存：" + json);
        AppConfig2.INSTANCE.setDailyBoyHello(json);
    }

    /**
     * 获取用户列表
     */
    private void fetchUserList(Activity activity, boolean showAtOnce) {
        // The first argument is 1 only for an immediate show in showType 2; it is 0 for a showType
        // 1 request and for every reload after a send.
        ApiRequests.getQuickAccostUserList(showAtOnce && showType == 2 ? 1 : 0, null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int resultCode, int resultType) {
                AppLog.logDebugTagged(logTag, "今日缘分获取今日缘分用户列表信息成功:" + object.toString() + "_类型_" + resultType);
                AppLog.logFlow("今日缘分弹框信息：" + object.toString());
                ChatUpUserList2 array = (ChatUpUserList2) object;
                AppLog.logFlow("今日缘分弹框信息：剩余：" + array.getD());
                // A zero count from the server clears displayedToday before any dialog work.
                if (array.getD() == 0) {
                    displayedToday = false;
                }
                // Updates the text of an existing dialog before the list is swapped. The calls
                // after refreshAdapter repeat this and also set list visibility, so a dialog built
                // synchronously by showWithTimes gets both.
                if (dialog != null) {
                    AppLog.logFlow("今日缘分弹框信息：重置剩余文案：" + array.getB());
                    updateRemainingText(array, dialog);
                }
                // Selections are dropped and users is cleared and refilled in place, keeping the
                // adapter's list the same object.
                clearSelectedIds();
                clearUsers();
                users.addAll(array.getA());
                if (showAtOnce) {
                    showWithTimes(activity, array);
                }

                refreshAdapter();
                if (dialog != null) {
                    updateRemainingText(array, dialog);
                    updateListVisibility(array, dialog);
                }
            }

            @Override
            public void onFail(String message, int code, int type) {
                AppLog.logFlow(logTag + "今日缘分 失败：" + code + "_" + message);
                displayedToday = false;
                ToastUtils2.showMessage(message);
                DailyPopupManager.getInstance().dismissDialog();
            }
        });
    }

    /**
     * 安全显示弹框
     */
    private void showDialogSafely(CommonDialog dialog) {
        try {
            // Calling show only when the dialog is not already showing lets this run on a dialog
            // that is up; any exception leaves showing false so a later checkAndShow can try
            // again.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            showing = true;
        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
            displayedToday = false;
        }
    }

    /**
     * 更新今日是否展示的记录
     */
    private void updateShownCache(int shownTime) {
        AppConfig2 config = AppConfig2.INSTANCE;
        String shownJson = config.getDailyBoyHello();
        long uid = CommonUtils.getMyUserIdLong();
        String today = AppUtil.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        Gson gson = new Gson();

        // Nothing is stored yet, so a fresh map for this user and today is written.
        if (TextUtils.isEmpty(shownJson)) {
            AppLog.logFlow(logTag + "今日缘分 开始缓存1");
            saveShownCache(uid, today, shownTime);
            return;
        }

        // 根据用户id和日期，获取是否已经展示完成
        HashMap<Long, HashMap<String, Boolean>> parsedMap = gson.fromJson(shownJson, new TypeToken<HashMap<Long, HashMap<String, Boolean>>>() {
        }.getType());
        // Stored data without this user is discarded and replaced by a fresh map for the current
        // user.
        if (!parsedMap.containsKey(uid)) {
            AppLog.logFlow(logTag + "今日缘分 开始缓存2");
            config.setDailyBoyHello("");
            saveShownCache(uid, today, shownTime);
            return;
        }

        // 找到本地存储的用户id对应的map。
        HashMap<String, Boolean> dateMap = parsedMap.get(uid);
        // An existing entry for today is overwritten with the new flag, and the rest of the parsed
        // map is written back unchanged.
        if (dateMap != null && dateMap.containsKey(today)) {
            if (shownTime <= 0) {
                dateMap.put(today, true);
            } else {
                dateMap.put(today, false);
            }
            parsedMap.put(uid, dateMap);
            AppLog.logFlow(logTag + "今日缘分 开始缓4");
            String finalJson = gson.toJson(parsedMap);
            AppLog.logFlow(logTag + "今日缘分 更新缓存：" + finalJson);
            config.setDailyBoyHello(finalJson);
        } else {
            // Data for this user but for another date is replaced by a map holding only today.
            AppLog.logFlow(logTag + "今日缘分 开始缓存3");
            config.setDailyBoyHello("");
            saveShownCache(uid, today, shownTime);
        }
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // Does nothing until setupUserList has built an adapter, so a fetch with no dialog yet
        // only fills users.
        ChatUpAdapter currentAdapter = adapter;
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清空选中ID并发送打招呼
     */
    private void resetAndSend(Activity activity) {
        // Clearing first makes selectedIds equal to the current picks rather than adding to a
        // previous attempt.
        clearSelectedIds();
        sendGreetings(activity);
    }

    /**
     * 清理用户列表
     */
    private void clearUsers() {
        ArrayList list = users;
        if (list != null) {
            list.clear();
        }
    }

    /**
     * 清理选中ID列表
     */
    private void clearSelectedIds() {
        ArrayList list = selectedIds;
        if (list != null) {
            list.clear();
        }
    }

    /**
     * 关闭弹框
     */
    private void dismissDialog(CommonDialog dialog) {
        try {
            // showing is cleared first, so even the early return below leaves checkAndShow able to
            // show again.
            showing = false;
            if (dialog != null) {
                View btn = dialog.findView(R.id.chatup_btn);
                if (btn != null) {
                    btn.clearAnimation();
                }
                // When the host activity is destroyed, the dialog is not dismissed and
                // DailyPopupManager is not released either.
                if (activity != null && activity.isDestroyed()) {
                    return;
                }
                dialog.dismiss();
            }
            // Runs whether or not a dialog existed, so a flow without a dialog still releases
            // DailyPopupManager.
            DailyPopupManager.getInstance().dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
            displayedToday = false;
        }
    }

    /**
     * 开启今日缘分
     */
    public void open(Activity activity, int showType, CallbackInt callback) {
        // The callback is stored before the null check, so it stays set even when the activity is
        // missing. showType must be set before checkAndShow, which reads it.
        this.callback = callback;
        if (activity == null) {
            DailyPopupManager.getInstance().dismissDialog();
            return;
        }
        AppLog.logFlow(logTag + "今日缘分 请求数据2");
        this.showType = showType;
        checkAndShow(activity);
    }

    /**
     * 重置
     */
    public void reset() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // When a showing dialog belongs to a destroyed activity, the method returns here
                // and none of the state below is reset.
                if (activity != null && activity.isDestroyed()) {
                    return;
                }
                dialog.dismiss();
            }
            // The activity and dialog references are dropped, so the next open builds a new
            // dialog.
            activity = null;
            dialog = null;
        }
        callback = null;
        displayedToday = false;
        remainingText = null;
        showType = 0;
        sending = false;
        showing = false;
        adapter = null;
        if (users != null) {
            users.clear();
        }
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    /**
     * 检查并显示
     */
    public void checkAndShow(Activity activity) {
        // The guards run in this order: host finishing, today done in showType 2, dialog already
        // up, send in progress. Only the first two release DailyPopupManager, and the send case
        // shows a toast.
        if (activity == null || activity.isFinishing()) {
            AppLog.logFlow(logTag + "今日缘分 activity已经销毁");
            DailyPopupManager.getInstance().dismissDialog();
            return;
        }
        if (showType == 2 && isShownToday()) {
            DailyPopupManager.getInstance().dismissDialog();
            return;
        }
        if (showing) {
            AppLog.logFlow(logTag + "今日缘分 正在展示");
            return;
        }
        if (sending) {
            AppLog.logFlow(logTag + "今日缘分 正在发送中");
            ToastUtils2.showMessage("正在发送中...");
            return;
        }
        // Data is only requested on MainActivity; elsewhere the callback gets 0 without being
        // cleared, and the popup manager is released.
        if (activity instanceof MainActivity) {
            AppLog.logFlow(logTag + "今日缘分 开始请求数据");
            fetchUserList(activity, true);
        } else {
            if (callback != null) callback.onBack(0);
            AppLog.logFlow(logTag + "今日缘分 当前页面非HomePage");
            DailyPopupManager.getInstance().dismissDialog();
        }
    }

    /**
     * 更新displayedToday状态
     */
    public void setDisplayedToday(boolean displayedToday) {
        this.displayedToday = displayedToday;
    }


}
