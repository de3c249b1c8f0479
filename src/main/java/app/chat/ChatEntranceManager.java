/*
 * Manages the fixed entry points on the message-list screen. It picks which entrance container to
 * show from AppConfig.channelType and wires click handlers that open activities, a popup or the
 * system settings page. The fate and online-notify entries follow the switch config from HomeInit,
 * applied at once when it is already loaded or otherwise after HomeInit.init calls back. The
 * user-package response first writes its values into several shared caches, then drives the
 * who-saw-me badge, the accost-aide entry and the call-record tag. Banner data is fetched
 * asynchronously and chooses one of two adapters. The class holds no fields, so all state lives in
 * CacheData, HomeInit and the other singletons, and the current FragmentActivity is read from
 * ActivityStack when handlers are bound or run.
 */
package app.chat;

import app.util.AppConfig;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.theme.UiStyle;

import app.util.AppLog;
import app.util.AppConfig3;
import app.util.ActivityStack;
import app.util.DateUtils;
import app.util.FamilyConfigCache;
import app.util.UserInfo2;

import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.conversation.ConversationFraAdapter;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;
import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.bean.SwitchConfigRes;
import com.jaltavel.baselibrary.bean.UserMoney;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.ChatBannerAdapter;
import app.ui.adapter.BannerGroupAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityAccostAide;
import zyxd.ycm.live.ui.activity.ActivityAccostAideMan;
import zyxd.ycm.live.ui.activity.CallRecordsActivity;
import zyxd.ycm.live.ui.activity.VisiterActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.HomeInit;

/**
 * 消息页常驻入口管理器
 * <p>
 * 职责：
 * - 管理常驻入口（搭讪助手、客服、谁看过我、通话记录）
 * - 管理每日缘分、上线通知、开启推送等入口
 * - 处理入口的显示/隐藏逻辑和点击事件
 * - 加载 Banner 和用户余额信息
 *
 * @see ConversationFraAdapter
 */
public class ChatEntranceManager {

    // ============ 常驻入口 ============

    /**
     * 绑定常驻入口点击事件
     * <p>
     * 设置各入口的点击监听器，处理入口跳转
     *
     * @param root 常驻入口容器视图
     */
    private void bindEntranceClicks(View root) {
        AppLog.logInfo("\u9876\u90e8\u5e38\u9a7b\u5165\u53e3\u70b9\u51fb\u4e8b\u4ef6\u5904\u7406");
        // The activity is read once here and captured by every listener below, so later clicks use
        // the activity that was current at bind time. If none is available, no listener is set and
        // the entrances stay unclickable.
        Activity activity = ActivityStack.getFragmentActivity();
        if (activity == null) return;

        // 搭讪助手
        root.findViewById(R.id.chat_accost_aide)
                .setOnClickListener(v -> onAccostAideClick(activity, v));

        // 客服入口
        root.findViewById(R.id.chat_service_lin)
                .setOnClickListener(v -> onCustomerServiceClick(activity, v));

        // 谁看过我入口
        root.findViewById(R.id.chat_who_see_me_lin)
                .setOnClickListener(v -> onVisitorClick(activity, v));

        // 通话记录入口（仅 UI1）
        if (AppConfig.channelType == UiStyle.UI1) {
            // Only the UI1 container gets this listener. For UI3, updateEntranceLayout passes the
            // UI3 container and this branch is skipped.
            root.findViewById(R.id.chat_call_records_lin)
                    .setOnClickListener(v -> onCallRecordsClick(activity, v));
        }
    }

    /**
     * 更新上线通知入口显示状态
     * <p>
     * 仅女性用户可见，需要满足开关条件
     *
     * @param root       根视图
     * @param initConfig 功能开关配置
     */
    private void updateOnlineNotify(View root, SwitchConfigRes initConfig) {
        // Returns silently when the root does not contain this view, so callers may pass layouts
        // without the entry.
        View onlineNotify = root.findViewById(R.id.onlineNotify);
        if (onlineNotify == null) return;

        // 上线通知--只给女号看到
        if (CacheData.INSTANCE.getMSex() != 0) {
            // Any sex value other than 0 hides the entry before the switch is read, so the config
            // flag only matters when getMSex() returns 0.
            onlineNotify.setVisibility(View.GONE);
            return;
        }

        if (initConfig.getShowOnlineNotify()) {
            AppLog.logInfo("\u52a0\u8f7d\u4e0a\u7ebf\u901a\u77e5\u5165\u53e3--\u5973\u53f7");
            onlineNotify.setVisibility(View.VISIBLE);
            // The entry is made visible before this lookup, so when no FragmentActivity is
            // available the entry shows but has no click listener.
            Activity activity = ActivityStack.getFragmentActivity();
            if (activity == null) return;
            onlineNotify.setOnClickListener(v -> onOnlineNotifyClick(activity, v));
        } else {
            onlineNotify.setVisibility(View.GONE);
        }
    }

    /**
     * 更新"谁看过我"图标和布局（仅 UI3）
     * <p>
     * 根据搭讪助手开关切换图标大小和间距
     *
     * @param root        常驻入口容器视图
     * @param userMoneyDO 用户余额信息
     */
    private void updateWhoSeeMeIcons(View root, UserMoney userMoneyDO) {
        // updateUnreadBadge calls this for both UI1 and UI3, and this guard makes the UI1 call a
        // no-op.
        if (AppConfig.channelType != UiStyle.UI3) return;
        if (root == null || userMoneyDO == null) return;

        AppLog.logInfo("\u8c01\u770b\u8fc7\u6211--UI3--\u5165\u53e3UI\u4fee\u6539");
        FrameLayout layoutUnreadSeeMe = root.findViewById(R.id.layout_unread_num2);
        ImageView ivBgSeeMe = root.findViewById(R.id.chat_who_see_me_bg);
        ImageView ivBgService = root.findViewById(R.id.chat_service_bg);
        // The cast relies on the badge frame sitting inside a FrameLayout parent. The margin
        // values set below are in pixels, as setMargins takes them.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutUnreadSeeMe.getLayoutParams();

        // With the accost-aide entry shown, the normal icons and a right margin of 20 are used.
        // With it hidden, the big icons and a margin of 50 fill the freed space.
        if (userMoneyDO.isAccostAideOn()) {
            ivBgSeeMe.setImageResource(R.mipmap.tccl_lib_message_icon_scan);
            ivBgService.setImageResource(R.mipmap.tccl_lib_message_icon_server);
            layoutParams.setMargins(0, 0, 20, 0);
        } else {
            AppLog.logInfo("\u8c01\u770b\u8fc7\u6211--\u4fee\u6539\u5927\u56fe");
            ivBgSeeMe.setImageResource(R.mipmap.tccl_lib_message_icon_scan_big);
            ivBgService.setImageResource(R.mipmap.tccl_lib_message_icon_server_big);
            layoutParams.setMargins(0, 0, 50, 0);
        }
        // The params are set back on the view so the changed margin is applied on the next layout
        // pass.
        layoutUnreadSeeMe.setLayoutParams(layoutParams);
    }

    /**
     * 更新通话记录标记（UI1 入口容器）
     * <p>
     * 用于显示未读通话记录的红点
     *
     * @param root        外部根视图
     * @param userMoneyDO 用户余额信息
     */
    private void updateCallRecordTag(View root, UserMoney userMoneyDO) {
        // userMoneyDO is read without a null check, since loadUserMoney passes its cast response
        // straight in.
        AppLog.logPrint("\u5f53\u524d\u7684\u901a\u8bdd\u8bb0\u5f55\u4fe1\u606f\uff1a" + userMoneyDO.getCallRecordCount());
        // The UI1 container is searched directly here, not through getEntranceView.
        View itemInclude = root.findViewById(R.id.itemEntranceChatUI1);
        TextView tvCallRecord = itemInclude.findViewById(R.id.chat_call_records_tag);
        AppLog.logInfo("\u901a\u8bdd\u8bb0\u5f55\u672a\u8bfb= " + userMoneyDO.getCallRecordCount());

        // Any positive count shows the tag with no number, so a count of 3 shows the same dot as
        // 1. A count of 0 or below hides it.
        if (userMoneyDO.getCallRecordCount() > 0) {
            tvCallRecord.setVisibility(View.VISIBLE);
        } else {
            tvCallRecord.setVisibility(View.GONE);
        }
    }

    /**
     * 更新搭讪助手入口
     * <p>
     * 根据开关配置显示/隐藏，并更新未读角标
     *
     * @param root        外部根视图
     * @param userMoneyDO 用户余额信息
     */
    private void updateAccostAide(View root, UserMoney userMoneyDO) {
        // 搭讪助手-显示和隐藏逻辑
        try {
            // Only UI1 and UI3 have this entry, so every other channel returns before any lookup.
            if (AppConfig.channelType != UiStyle.UI1 && AppConfig.channelType != UiStyle.UI3) return;

            // 获取常驻入口容器
            View itemInclude = getEntranceView(root);
            AppLog.logDebug("\u642d\u8baa\u52a9\u624b--\u5e38\u9a7b\u5165\u53e3\u52a0\u8f7d--\u5f00\u5173= " + userMoneyDO.isAccostAideOn());

            // Ids are looked up inside the container returned by getEntranceView, not in the outer
            // root.
            LinearLayout chatAccostAide = itemInclude.findViewById(R.id.chat_accost_aide);

            // The badge is refreshed only while the switch is on. updateAccostBadge then applies
            // its own sex check.
            if (userMoneyDO.isAccostAideOn()) {
                chatAccostAide.setVisibility(View.VISIBLE);
                // 有下发开关才刷新标记
                updateAccostBadge(itemInclude);
            } else {
                chatAccostAide.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception from the lookups or the response is caught and logged here. This lets
            // loadUserMoney go on to updateCallRecordTag.
            e.printStackTrace();
            AppLog.logPrint("\u642d\u8baa\u52a9\u624b--doHello:" + e.getMessage());
        }
    }

    /**
     * 更新未读数量角标和谁看过我入口（UI1/UI3）
     *
     * @param root        外部根视图
     * @param userMoneyDO 用户余额信息
     */
    private void updateUnreadBadge(View root, UserMoney userMoneyDO) {
        // Uses the same channel gate as updateAccostAide, so other channels skip the badge and the
        // icon update.
        if (AppConfig.channelType != UiStyle.UI1 && AppConfig.channelType != UiStyle.UI3) return;

        View itemInclude = getEntranceView(root);
        AppLog.logInfo("\u8c01\u770b\u8fc7\u6211--\u5e38\u9a7b\u5165\u53e3\u7ea2\u70b9");
        TextView tvUnreadSeeMe = itemInclude.findViewById(R.id.tv_unread_num2);
        FrameLayout layoutUnreadSeeMe = itemInclude.findViewById(R.id.layout_unread_num2);

        // The displayed count is capped. For example, 150 shows "99+", 42 shows "42", and 0 hides
        // the whole badge frame.
        if (userMoneyDO.getWhoSeeMeCount() > 0) {
            layoutUnreadSeeMe.setVisibility(View.VISIBLE);
            if (userMoneyDO.getWhoSeeMeCount() > 99) {
                tvUnreadSeeMe.setText("99+");
            } else {
                tvUnreadSeeMe.setText(AppUtil.toString(userMoneyDO.getWhoSeeMeCount()));
            }
        } else {
            layoutUnreadSeeMe.setVisibility(View.GONE);
        }

        // The container is passed in instead of the outer root, so the icon and margin lookups
        // search only inside it.
        updateWhoSeeMeIcons(itemInclude, userMoneyDO);
    }

    /**
     * 更新每日缘分入口显示状态
     * <p>
     * 根据聊天开关和性别配置显示
     *
     * @param root       根视图
     * @param initConfig 功能开关配置
     */
    private void updateFateEntrance(View root, SwitchConfigRes initConfig) {
        // A null root or config returns without touching any view.
        if (root == null || initConfig == null) return;
        ImageView ivTodayFateEntrance = root.findViewById(R.id.today_fate_entrance);
        if (ivTodayFateEntrance == null) return;

        // 渠道样式--修改入口图标
        if (AppConfig.channelType == UiStyle.UI_YDD) {
            ivTodayFateEntrance.setImageResource(R.mipmap.tccl_base_fate_boy_entrance_icon_ui7);
        } else if (AppConfig.channelType == UiStyle.UI_TCCL) {
            ivTodayFateEntrance.setImageResource(R.mipmap.tccl_app_home_helloic);
        }

        // 男号且开关打开时显示
        if (CacheData.INSTANCE.getMSex() == 1 && initConfig.getShowQuickHello()) {
            ivTodayFateEntrance.setVisibility(View.VISIBLE);
        } else {
            ivTodayFateEntrance.setVisibility(View.GONE);
        }

    }

    /**
     * 获取常驻入口容器视图
     * <p>
     * 根据渠道类型返回对应的入口容器
     *
     * @param root 外部根视图
     * @return 对应渠道的入口容器视图
     */
    private View getEntranceView(View root) {
        // Every channel other than UI3 falls back to the UI1 container, including channels whose
        // containers updateEntranceLayout hides.
        if (AppConfig.channelType == UiStyle.UI3) {
            return root.findViewById(R.id.itemEntranceChatUI3);
        }
        return root.findViewById(R.id.itemEntranceChatUI1);
    }

    // ============ 顶部横幅入口 ============

    /**
     * 绑定每日缘分入口点击事件
     *
     * @param root     根视图
     * @param activity 当前 Activity
     */
    public void bindFateClick(View root, Activity activity) {
        // The click uses the activity passed in here, not one read from ActivityStack.
        View ivTodayFateEntrance = root.findViewById(R.id.today_fate_entrance);
        if (ivTodayFateEntrance == null) return;
        ivTodayFateEntrance.setOnClickListener(v -> onFateClick(activity, v));
    }

    /**
     * 绑定开启推送权限点击事件
     *
     * @param root 根视图
     */
    public void bindStartPush(View root) {
        TextView tvStartPush = root.findViewById(R.id.start_push);
        if (tvStartPush == null) return;
        // The clicked view is passed along but not used; openAppSettings starts from the activity
        // in ActivityStack.
        tvStartPush.setOnClickListener(v -> openAppSettings(v));
    }

    /**
     * 更新入口布局可见性
     * <p>
     * 根据渠道类型显示对应的入口布局
     *
     * @param root 根视图
     */
    public void updateEntranceLayout(View root) {
        // After this check both containers are used without null checks, so the root layout must
        // include both.
        if (root == null) return;

        LinearLayout itemInclude1 = root.findViewById(R.id.itemEntranceChatUI1);
        LinearLayout itemInclude2 = root.findViewById(R.id.itemEntranceChatUI3);

        // 根据渠道类型设置不同的常驻入口样式
        switch (AppConfig.channelType) {
            case UI1:
                itemInclude1.setVisibility(View.VISIBLE);
                itemInclude2.setVisibility(View.GONE);
                // Only the container that is made visible gets click bindings. Default channels
                // bind none.
                bindEntranceClicks(itemInclude1);
                break;
            case UI3:
                itemInclude1.setVisibility(View.GONE);
                itemInclude2.setVisibility(View.VISIBLE);
                bindEntranceClicks(itemInclude2);
                break;
            default:
                itemInclude1.setVisibility(View.GONE);
                itemInclude2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 加载功能入口开关配置
     * <p>
     * 优先使用已有配置，否则等待初始化回调后更新相关入口显示状态
     *
     * @param root 根视图
     */
    public void loadEntrySwitches(View root) {
        // When HomeInit already holds the config, both entries are updated synchronously and init
        // is not started.
        SwitchConfigRes initConfig = HomeInit.getInstance().getInitInfo();
        if (initConfig != null) {
            AppLog.logFlow("\u529f\u80fd\u5165\u53e3\u5f00\u5173\u914d\u7f6e--\u6570\u636e= " + initConfig);
            updateFateEntrance(root, initConfig);
            updateOnlineNotify(root, initConfig);
            return;
        }

        // On the deferred path, root is checked before it is captured by the callback.
        if (root == null) return;

        // The captured root is updated whenever the init callback fires, which may be after this
        // method returns.
        HomeInit.getInstance().init(configType -> applyConfig(root, configType));
    }

    /**
     * 应用配置到界面
     *
     * @param root       根视图
     * @param configType 初始化回调参数
     */
    private void applyConfig(View root, int configType) {
        // The callback's configType is ignored and the config is read again from HomeInit. If it
        // is still null, the method only logs and returns.
        SwitchConfigRes initConfig = HomeInit.getInstance().getInitInfo();

        if (initConfig == null) {
            AppLog.logDebug("\u529f\u80fd\u5165\u53e3\u5f00\u5173\u914d\u7f6e--\u6570\u636e\u4e3a\u7a7a");
            return;
        }

        AppLog.logFlow("\u529f\u80fd\u5165\u53e3\u5f00\u5173\u914d\u7f6e--\u6570\u636e= " + initConfig);
        updateFateEntrance(root, initConfig);
        updateOnlineNotify(root, initConfig);
    }

    // ============ 角标更新 ============

    /**
     * 更新搭讪招呼未读数量角标
     * <p>
     * 根据缓存的搭讪数量更新角标显示
     *
     * @param root 外部根视图
     */
    public void updateAccostBadge(View root) {
        // 女号-设置搭讪招呼未读数量角标
        if (CacheData.INSTANCE.getMSex() != 0) return;

        // The root here is the entrance container passed by updateAccostAide, so the badge ids are
        // looked up inside it.
        FrameLayout layoutUnreadAccostHello = root.findViewById(R.id.layout_unread_num0);
        int unreadMsgCount = CacheData.INSTANCE.getAccost_num();

        // The cap works as in updateUnreadBadge: 120 shows "99+", 5 shows "5", and 0 hides the
        // frame.
        if (unreadMsgCount > 0) {
            layoutUnreadAccostHello.setVisibility(View.VISIBLE);
            TextView tvUnreadAccostHello = root.findViewById(R.id.tv_unread_num0);
            if (unreadMsgCount > 99) {
                tvUnreadAccostHello.setText("99+");
            } else {
                tvUnreadAccostHello.setText(AppUtil.toString(unreadMsgCount));
            }
        } else {
            layoutUnreadAccostHello.setVisibility(View.GONE);
        }
    }

    /**
     * 加载 Banner 广告
     * <p>
     * 根据返回数据选择不同的 Banner 适配器
     *
     * @param root 根视图
     */
    public void loadBanner(View root) {
        // The request uses the cached user id. The response handled below is cast to BannerList
        // without a type check.
        ApiRequests.requestBannerList(CacheData.INSTANCE.getMUserId(), null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object response, String requestUrl, int flag, int code) {
                super.onSuccess(response, requestUrl, flag, code);
                BannerList banner = (BannerList) response;

                FragmentActivity activity = ActivityStack.getFragmentActivity();
                if (activity == null) return;

                // A raw List is used so it can hold either the single red-bad item or the chat
                // banner list.
                List bannerBean;

                // A non-null getRedBadBanner() wins. It becomes a one-item list shown through
                // ChatBannerAdapter, and getChatBanner2() is not read.
                if (null != banner.getRedBadBanner()) {
                    bannerBean = new ArrayList<>();
                    bannerBean.add(banner.getRedBadBanner());

                    Banner naviBanner = root.findViewById(R.id.chat_banner2);
                    naviBanner.setVisibility(View.VISIBLE);

                    // Each load builds a new indicator, grey for unselected pages and white for
                    // the selected one.
                    IndicatorView indicatorView = new IndicatorView(activity)
                            .setIndicatorColor(Color.parseColor("#cccccc"))
                            .setIndicatorSelectorColor(Color.WHITE);

                    ChatBannerAdapter chatAdapter = new ChatBannerAdapter(R.layout.tccl_banner_img_xml, bannerBean);
                    naviBanner.setIndicator(indicatorView);
                    naviBanner.setAdapter(chatAdapter);
                } else {
                    bannerBean = banner.getChatBanner2();
                    // A null or empty chat banner list hides the banner view instead of showing an
                    // empty pager.
                    if (null != bannerBean && bannerBean.size() > 0) {

                        Banner naviBanner = root.findViewById(R.id.chat_banner2);
                        naviBanner.setVisibility(View.VISIBLE);

                        IndicatorView indicatorView = new IndicatorView(activity)
                                .setIndicatorColor(Color.parseColor("#cccccc"))
                                .setIndicatorSelectorColor(Color.WHITE);

                        BannerGroupAdapter bannerGroupAdapter = new BannerGroupAdapter(R.layout.tccl_banner_img_xml, bannerBean);
                        naviBanner.setIndicator(indicatorView);
                        naviBanner.setAdapter(bannerGroupAdapter);
                    } else {
                        root.findViewById(R.id.chat_banner2).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 加载用户余额信息
     * <p>
     * 请求接口获取用户余额和消息状态，更新相关角标
     *
     * @param root 外部根视图
     */
    public void loadUserMoney(View root, ConversationFraAdapter conversationAdapter) {
        AppLog.logPrint("\u5f53\u524d\u7684\u901a\u8bdd\u8bb0\u5f55\u4fe1\u606f:getUserPackageInfo");

        // 刷新角标
        ApiRequests.getUserPackage(null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object response, String requestUrl, int flag, int code) {
                super.onSuccess(response, requestUrl, flag, code);

                AppLog.logPrint("\u5f53\u524d\u7684\u901a\u8bdd\u8bb0\u5f55\u4fe1\u606f:" + response);

                // The success response is cast to UserMoney and is not null-checked before use.
                UserMoney result = (UserMoney) response;

                // 缓存数据
                UserMoneyManager.getInstance().setUserMoney(result);
                // The caches are written before any view update, so they hold the new values even
                // if a later lookup throws. The same timestamp goes into both UserInfo2 and
                // AppConfig3.
                UserInfo2.INSTANCE.setTimestamp(result.getTimestamp());
                AppConfig3.INSTANCE.setTimestamp(result.getTimestamp());
                CacheData.INSTANCE.setIschattag(result.isChatTagOn());
                CacheData.INSTANCE.setWhoLookMeNum(result.getWhoSeeMeCount());
                AppConfig3.INSTANCE.setFreeVideoTime(result.getFreeVideoTime());
                AppConfig3.INSTANCE.setFreeVideoGold(result.getFreeVideoGold());
                FamilyConfigCache.saveMyGold(result.getMyGold());

                // 刷新"未读"数量角标
                updateUnreadBadge(root, result);

                // 刷新"搭讪助手"入口
                AppLog.logPrint("\u5f53\u524d\u7684\u901a\u8bdd\u8bb0\u5f55\u4fe1\u606f:doHello");
                // Refresh order is the unread badge, then the accost-aide entry, then the
                // call-record tag. Only updateAccostAide catches its own exceptions, so a failure
                // in updateUnreadBadge skips the two later updates.
                updateAccostAide(root, result);

                // 刷新"通话记录"入口
                AppLog.logPrint("\u5f53\u524d\u7684\u901a\u8bdd\u8bb0\u5f55\u4fe1\u606f:doCallRecord");
                // This tag update runs even when updateAccostAide failed, because that method
                // swallows its exceptions.
                updateCallRecordTag(root, result);
            }
        });
    }

    // ============ 点击事件处理 ============

    /**
     * 每日缘分入口点击事件
     * <p>
     * 显示每日缘分弹窗
     *
     * @param activity 当前 Activity
     * @param v        点击的入口视图
     */
    private static void onFateClick(Activity activity, View v) {
        // Clicks are dropped whenever DateUtils.isPollAllowed(1000) returns false.
        if (DateUtils.isPollAllowed(1000)) {
            AppLog.logDebug("\u529f\u80fd\u5165\u53e3\u5f00\u5173\u914d\u7f6e--\u6bcf\u65e5\u7f18\u5206\u70b9\u51fb\u4e8b\u4ef6");
            // The popup is kept as a single instance in DailyPopupManager, created on first use and
            // reused on later clicks.
            ChatUpManager dialog = DailyPopupManager.getInstance().getDialog();
            // The popup is created only when DailyPopupManager holds none, and it is stored there
            // before being opened.
            if (dialog == null) {
                dialog = new ChatUpManager();
                DailyPopupManager.getInstance().setDialog(dialog);
            }
            // The displayed-today flag is set on every allowed click, before open runs with mode 1
            // and a null third argument.
            dialog.setDisplayedToday(true);
            dialog.open(activity, 1, null);
        }
    }

    /**
     * 搭讪助手入口点击事件
     * <p>
     * 根据性别跳转到不同的搭讪助手界面
     *
     * @param activity 当前 Activity
     * @param v        点击的入口视图
     */
    private static void onAccostAideClick(Activity activity, View v) {
        CacheData cacheData = CacheData.INSTANCE;
        AppLog.logDebug("\u4e0a\u7ebf\u901a\u77e5\u5165\u53e3\u70b9\u51fb\uff1a\u6027\u522b= " + cacheData.getMSex());

        // A sex value of 1 opens the male screen and tracks the male event. Any other value,
        // including 0, opens ActivityAccostAide with the other event.
        if (cacheData.getMSex() == 1) {
            DateUtils.startClassActivity(activity, ActivityAccostAideMan.class, false);
            AppUtil.trackEvent(activity, "click_HiAssistant_InMsgListPage_Male");
        } else {
            DateUtils.startClassActivity(activity, ActivityAccostAide.class, false);
            AppUtil.trackEvent(activity, "click_HiAssistant_InMsgListPage");
        }
    }

    /**
     * 客服入口点击事件
     * <p>
     * 打开客服页面
     *
     * @param activity 当前 Activity
     * @param v        点击的入口视图
     */
    private static void onCustomerServiceClick(Activity activity, View v) {
        AppLog.logInfo("\u5ba2\u670d--\u5165\u53e3--\u70b9\u51fb\u4e8b\u4ef6");
        // The click event is tracked before the customer-service page is opened.
        AppUtil.trackEvent(activity, "click_ContactCS_InMsgListPage");
        AppUtil.startCustomerWeb(activity);
    }

    /**
     * 谁看过我入口点击事件
     * <p>
     * 跳转到访问者列表页面
     *
     * @param activity 当前 Activity
     * @param v        点击的入口视图
     */
    private static void onVisitorClick(Activity activity, View v) {
        AppLog.logInfo("\u8c01\u770b\u8fc7\u6211--\u5165\u53e3--\u70b9\u51fb\u4e8b\u4ef6");
        DateUtils.startClassActivity(activity, VisiterActivity.class, false);
    }

    /**
     * 通话记录入口点击事件
     * <p>
     * 跳转到通话记录页面
     *
     * @param activity 当前 Activity
     * @param v        点击的入口视图
     */
    private static void onCallRecordsClick(Activity activity, View v) {
        AppLog.logInfo("\u901a\u8bdd\u8bb0\u5f55\u70b9\u51fb\u4e8b\u4ef6");
        DateUtils.startClassActivity(activity, CallRecordsActivity.class, false);
    }

    /**
     * 上线通知入口点击事件
     * <p>
     * 跳转到搭讪助手页面
     *
     * @param activity 当前 Activity
     * @param v        点击的入口视图
     */
    private static void onOnlineNotifyClick(Activity activity, View v) {
        // Opens the same screen as the non-1 branch of onAccostAideClick, and tracks no event.
        DateUtils.startClassActivity(activity, ActivityAccostAide.class, false);
    }

    /**
     * 跳转到应用设置页面
     * <p>
     * 用于引导用户开启推送权限
     *
     * @param v 点击的入口视图
     */
    private static void openAppSettings(View v) {
        // The intent targets the app-details settings page for a fixed package name built with
        // Uri.fromParts.
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", "com.tcchangliao.yikuo", null));

        // When no activity is available nothing starts, and a failure in startActivity is caught
        // and printed instead of crashing the click.
        try {
            Activity fragmentActivity = ActivityStack.getFragmentActivity();
            if (fragmentActivity != null) {
                fragmentActivity.startActivity(localIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
