/*
 * Shows a short-lived banner at the top of the current activity for an incoming chat conversation
 * or a system notice. The public entry points first filter the input: conversations go through
 * shouldSkipConversation, and both kinds check the global in-app push switch. They then move to
 * the main thread, wait on ActivityStack for an activity, and route by payload type to one of two
 * builders. Each builder inflates the banner layout, adds it over the activity content, plays a
 * fade-and-slide animation, schedules an auto-hide after 3 seconds through hideRunnable and hands
 * the view to SwipeGestureHelper for tap and swipe handling. State shared across calls is the
 * slide distance, the cached animations, systemMode, the parsed systemMsg and the pending
 * hideRunnable, which each builder cancels before it starts.
 */
package app.chat;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;

import app.chat.helper.ActionRouter;
import app.chat.helper.ChatViewHelper;
import app.chat.helper.ImLogger;

import app.util.ActivityStack;
import app.util.Analytics;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.JsonUtil;
import app.util.StatusBarUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.tcchangliao.yikuo.R;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NotifyManager;
import com.tencent.imsdk.conversation.SystemConversationManager;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.jaltavel.baselibrary.bean.SystemMsg;
import com.jaltavel.baselibrary.bean.SystemMsgDataBody;

import java.util.Arrays;
import java.util.List;

import zyxd.fish.chat.data.bean.FateAngelBean;
import zyxd.fish.chat.data.bean.SameCityBean;
import zyxd.fish.chat.data.bean.SameCityBody;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * Holds the state of at most one visible banner; every view step runs on the main thread via
 * ActivityStack.mainHandler.
 */
public class InAppPushBanner {

    /**
     * Prefix added to every filter log line so the reason a banner was skipped can be traced.
     */
    private final String logTag;
    /**
     * Simple class names, compared against getSimpleName() in isBlockedActivity, of activities on
     * which no banner of either kind appears.
     */
    private final List excludedActivities;
    /**
     * Pixel distance the banner slides in and out; it stays 0 until the first show sets it to
     * 104dp, and must be set before initAnimations reads it.
     */
    private int slideOffset;
    /**
     * Notice parsed while building a banner for a system conversation; onConversationBannerClick
     * reads it when systemMode is set.
     */
    private SystemMsg systemMsg;
    /**
     * Built lazily by initAnimations and set to null by resetBanner, so the next show rebuilds it.
     */
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    /**
     * True while the current banner shows a system notice; it picks the icon, the button text and
     * which click branch runs.
     */
    private boolean systemMode;
    /**
     * Pending auto-hide task on the main handler; it is removed before each new banner, on click
     * and in resetBanner so an old timer cannot hide a newer banner.
     */
    private Runnable hideRunnable;

    public InAppPushBanner() {
        this.logTag = "IMPushInAppHelper_";
        this.excludedActivities = Arrays.asList(
                "SingleChatActivity",
                "AnswerActivity",
                "ActivityCall",
                "RealPersonVerifySubmitActivity",
                "RealPersonVerifyActivity",
                "RegisterPageStyle2"
        );
        this.slideOffset = 0;
        this.systemMsg = null;
    }

    /**
     * Returns true to suppress the banner. A conversation passes only if its last message was
     * received, not sent, at most 3 seconds ago, the global flag is on, it has unread messages, it
     * has a non-zero user id or is one of the two named conversations, it is not the current
     * user's own, and it has no group id.
     */
    private boolean shouldSkipConversation(Conversation conversation) {
        if (conversation == null) {
            return true;
        }
        Message lastMessage = conversation.getLastMessage();
        if (lastMessage == null) {
            return true;
        }
        String conversationId = conversation.getConversationKey().getConversationID();
        AppLog.logFlow(this.logTag + "sender：" + conversationId + "_类型：" + lastMessage.getMessageType() + "_");
        AppLog.logFlow(this.logTag + "时间戳：" + lastMessage.getTimestamp() + "_当前时间：" + System.currentTimeMillis());
        // Messages this client sent are also reported through conversation updates, so they must
        // not raise a banner.
        if (lastMessage.isMessageSender()) {
            AppLog.logFlow(this.logTag + "消息发送方不展示");
            return true;
        }

        long messageTimestamp = lastMessage.getTimestamp();
        // a 10-digit timestamp is in seconds, otherwise in milliseconds
        long currentTime;
        // Example: 1700000000 has ten digits and is compared against seconds, while 1700000000000
        // has thirteen and is compared against milliseconds.
        if (String.valueOf(messageTimestamp).length() == 10) {
            currentTime = System.currentTimeMillis() / 1000L;
        } else {
            currentTime = System.currentTimeMillis();
        }
        // The gap is taken in seconds in both cases, so 3 means three seconds.
        long messageSendInterval = String.valueOf(messageTimestamp).length() == 10 ? currentTime - messageTimestamp : (currentTime - messageTimestamp) / 1000;
        ImLogger.logInfo(this.logTag + "消息发送间隔：" + messageSendInterval);
        // Integer division rounds down: a message 3999 ms old gives 3 and passes, while one 4500
        // ms old gives 4 and is dropped.
        if (messageSendInterval > 3) {
            ImLogger.logInfo(this.logTag + "消息超时不展示");
            return true;
        }
        if (!AppConfig.showInAppPush) {
            ImLogger.logInfo(this.logTag + "会话列表不展示");
            return true;
        }
        if (conversation.getUnreadMessageCount() <= 0L) {
            ImLogger.logInfo(this.logTag + "会话列表不展示,未读数为 0");
            return true;
        }
        String groupID = conversation.getGroupID();

        // Conversations with neither a user id that parses to non-zero nor a group id are dropped
        // unless their ID is "administrator" or "dynamic_tips", which are let through as system
        // conversations.
        if (CommonUtils.parseLongSafe(conversation.getC2cUserID()) == 0L && TextUtils.isEmpty(groupID) && !TextUtils.equals(conversationId, "administrator") && !TextUtils.equals(conversationId, "dynamic_tips")) {
            ImLogger.logInfo(this.logTag + "非用户消息不展示");
            return true;
        }
        if (TextUtils.equals(conversation.getC2cUserID(), CommonUtils.getUserIdString())) {
            ImLogger.logInfo(this.logTag + "自己的消息不展示");
            return true;
        }

        ActivityUtils.getTopActivity();
        // Any conversation with a group id is suppressed, so only one-to-one and system
        // conversations reach the banner.
        if (!TextUtils.isEmpty(groupID)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the banner must not appear on this activity: system-type payloads are kept
     * off SystemInfoActivity, and every payload is kept off the excluded list.
     */
    private boolean isBlockedActivity(Activity activity, Object updatedPage) {
        if (updatedPage instanceof Conversation) {
            Conversation conversationItem = (Conversation) updatedPage;
            if (CommonUtils.parseLongSafe(conversationItem.getC2cUserID()) == 0L && TextUtils.equals("SystemInfoActivity", activity.getClass().getSimpleName())) {
                return true;
            }
        } else if (updatedPage instanceof SystemMsg) {
            if (TextUtils.equals("SystemInfoActivity", activity.getClass().getSimpleName())) {
                return true;
            }
        }
        if (this.excludedActivities.contains(activity.getClass().getSimpleName())) {
            return true;
        }
        return false;
    }

    private void showWhenActivityReady(Object updatedPage) {
        // The show step is deferred until ActivityStack supplies an activity, so the banner
        // attaches to whatever activity is current at that moment rather than at call time.
        ActivityStack.waitForActivity(currentActivity -> {
            showOnActivity(updatedPage, currentActivity);
        });
    }

    /**
     * Each set fades over 300 ms while sliding vertically by slideOffset; for example, with
     * slideOffset 312 px the show set starts 312 px above its place and ends at 0. Only missing
     * sets are built, so after resetBanner the next call rebuilds both with the current offset.
     */
    private void initAnimations() {
        if (this.showAnimation == null) {
            this.showAnimation = new AnimationSet(true);
            Animation alphaAnim = new AlphaAnimation(0f, 1f);
            alphaAnim.setDuration(300);
            this.showAnimation.addAnimation(alphaAnim);
            Animation translateAnim = new TranslateAnimation(0f, 0f, -this.slideOffset, 0f);
            translateAnim.setDuration(300);
            this.showAnimation.addAnimation(translateAnim);
        }

        if (this.hideAnimation == null) {
            this.hideAnimation = new AnimationSet(true);
            Animation alphaAnim = new AlphaAnimation(1f, 0f);
            alphaAnim.setDuration(300);
            this.hideAnimation.addAnimation(alphaAnim);
            Animation translateAnim = new TranslateAnimation(0f, 0f, 0f, -this.slideOffset);
            translateAnim.setDuration(300);
            this.hideAnimation.addAnimation(translateAnim);
        }
    }

    /**
     * A finishing or null activity gets no banner; payloads that are neither Conversation nor
     * SystemMsg are ignored.
     */
    private void showOnActivity(Object updatedPage, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isBlockedActivity(activity, updatedPage)) {
            return;
        }
        if (updatedPage instanceof Conversation) {
            showConversationBanner(activity, (Conversation) updatedPage);
            return;
        }
        if (updatedPage instanceof SystemMsg) {
            showSystemBanner(activity, (SystemMsg) updatedPage);
        }
    }

    /**
     * Targets of the main-handler posts made by the public methods when they are called off the
     * main thread.
     */
    private void postConversation(Conversation conversation) {
        showWhenActivityReady(conversation);
    }

    private void postSystemMsg(SystemMsg systemMsg) {
        showWhenActivityReady(systemMsg);
    }

    /**
     * Run by hideRunnable after the 3 second delay. If the activity is no longer usable, only the
     * state is cleared; otherwise the views are hidden and removed before the runnable and
     * animations are discarded.
     */
    private void timeoutHideSystem(Activity activity, LinearLayout inner, View decorView) {
        AppLog.logFlow("横幅消息展示 收缩");
        if (CommonUtils.isActivityInvalid(activity)) {
            resetBanner();
            return;
        }
        if (this.hideAnimation != null) {
            inner.startAnimation(this.hideAnimation);
        }
        inner.setVisibility(View.GONE);
        decorView.setVisibility(View.GONE);
        removeBannerView(activity);
        resetBanner();
    }

    /**
     * eventType comes from SwipeGestureHelper; every event dismisses the banner, but only type 1
     * navigates. The target is the first link in contentHrefList if there is one, else the
     * activity helper for notice type 1, else the system notice page.
     */
    private void onSystemBannerClick(LinearLayout inner, View decorView, Activity activity, SystemMsgDataBody systemBody, int eventType) {
        // The pending auto-hide is cancelled first so it cannot run later against views that are
        // already removed.
        if (this.hideRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(this.hideRunnable);
        }
        if (inner != null && this.hideAnimation != null) {
            inner.startAnimation(this.hideAnimation);
        }
        if (decorView != null) {
            decorView.setVisibility(View.GONE);
        }
        removeBannerView(activity);
        if (eventType == 1) {
            if (CollectionUtils.isNotEmpty(systemBody.getContentHrefList())) {
                ActionRouter.INSTANCE.dispatchTips(systemBody.getContentHrefList().get(0));
            } else if (systemBody.getNoticeType() == 1) {
                ActionRouter.INSTANCE.openActivityHelper();
            } else {
                MFGT.INSTANCE.gotoSystemNoticeActivity(activity);
            }
            Analytics.logEventWithUser("click_Msg_banner");
        }
    }

    /**
     * Same dismissal sequence as timeoutHideSystem, for a banner built by showConversationBanner.
     */
    private void timeoutHideConversation(Activity activity, LinearLayout inner, View decorView) {
        AppLog.logFlow("横幅消息展示 收缩");
        if (CommonUtils.isActivityInvalid(activity)) {
            resetBanner();
            return;
        }
        if (this.hideAnimation != null) {
            inner.startAnimation(this.hideAnimation);
        }
        inner.setVisibility(View.GONE);
        decorView.setVisibility(View.GONE);
        removeBannerView(activity);
        resetBanner();
    }

    /**
     * In systemMode the click uses the notice stored in systemMsg while the banner was built, and
     * returns before logging the click if it or its body is missing; otherwise it opens the
     * one-to-one chat with the conversation's user id and avatar.
     */
    private void onConversationBannerClick(LinearLayout inner, View decorView, Activity activity, Conversation conversationItem, int eventType) {
        if (this.hideRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(this.hideRunnable);
        }
        if (inner != null && this.hideAnimation != null) {
            inner.startAnimation(this.hideAnimation);
        }
        if (decorView != null) {
            decorView.setVisibility(View.GONE);
        }
        removeBannerView(activity);
        if (eventType == 1) {
            if (this.systemMode) {
                if (this.systemMsg == null) {
                    return;
                }
                SystemMsgDataBody systemBody = systemMsg.getBody();
                if (systemBody == null) {
                    return;
                }
                if (CollectionUtils.isNotEmpty(systemBody.getContentHrefList())) {
                    ActionRouter.INSTANCE.dispatchTips(systemBody.getContentHrefList().get(0));
                } else if (systemBody.getNoticeType() == 1) {
                    ActionRouter.INSTANCE.openActivityHelper();
                } else {
                    MFGT.INSTANCE.gotoSystemNoticeActivity(activity);
                }
            } else {
                ChatViewHelper.INSTANCE.openSingleChat(AppUtil.toLong(conversationItem.getC2cUserID()), conversationItem.getC2cFaceUrl());
            }
            Analytics.logEventWithUser("click_Msg_banner");
        }
    }

    /**
     * Builds the banner for a conversation. It resets shared state, works out title, content and
     * icon for a user chat or a system conversation, returns without adding anything if no content
     * remains, then attaches the view, fills it and arms the auto-hide timer and gesture handler.
     */
    private void showConversationBanner(Activity activity, Conversation conversationItem) {
        this.systemMode = false;
        // The offset is computed once; later banners reuse it and the animations built from it.
        if (this.slideOffset == 0) {
            this.slideOffset = CommonUtils.dpToPx(104.0f);
        }
        this.initAnimations();
        // Any earlier banner is removed before a new one is inflated, so stacked banners are
        // avoided.
        this.removeBannerView(activity);
        if (this.hideRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(this.hideRunnable);
            this.hideRunnable = null;
        }
        // Default icon for system conversations; notice type 1 without a push title swaps it for
        // the activity helper icon.
        int iconRes = R.mipmap.tccl_system_icon;
        String content = "";
        String title = "";
        // a conversation without user id and group id is a system conversation
        if (CommonUtils.parseLongSafe(conversationItem.getC2cUserID()) == 0L && TextUtils.isEmpty(conversationItem.getGroupID())) {
            this.systemMode = true;
        }
        // Inflated without a parent; it is attached to the activity only after the content checks
        // below pass.
        View decorView = activity.getLayoutInflater().inflate(R.layout.tccl_push_online_app_inner_layout, null);

        if (!this.systemMode) {
            IMConversation tempIMConversationItem = new IMConversation();
            tempIMConversationItem.setConversation(conversationItem);
            content = ConversationUtil.getConversationLastContent(tempIMConversationItem);
            title = conversationItem.getC2cNickname();
            AppLog.logDebugTagged("tuisongxiaoxi", content);

            if (content != null) {
                try {
                    // A FateAngel payload with a missing body or body type 2 shows no banner; any
                    // other type reveals the pushInapp_bad view and replaces the raw text with a
                    // fixed greeting.
                    if (content.contains("FateAngel")) {
                        FateAngelBean fateAngelBean = (new Gson()).fromJson(content, FateAngelBean.class);
                        if (fateAngelBean == null) {
                            return;
                        } else if (fateAngelBean.body == null) {
                            return;
                        } else if (fateAngelBean.body.type == 2) {
                            return;
                        } else {
                            decorView.findViewById(R.id.pushInapp_bad).setVisibility(View.VISIBLE);
                            content = "你好 ";
                        }
                    } else if (content.contains("SameCity")) {
                        // A SameCity payload is replaced by its short tips text when its body is
                        // present.
                        SameCityBean bean = JsonUtil.INSTANCE.fromJson(content, SameCityBean.class);
                        SameCityBody sameCityBody = bean.getBody();
                        if (sameCityBody != null) {
                            content = sameCityBody.getShortTips();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                decorView.findViewById(R.id.pushInapp_bad).setVisibility(View.GONE);
            }
            // Voice and video call entries and null content never produce a banner.
            if (content == null || TextUtils.equals(content, "[语音通话]") || TextUtils.equals(content, "[视频通话]")) {
                AppLog.logFlow(this.logTag + "视频通话不展示");
                return;
            }
        } else {
            try {
                // The notice JSON is read from the first element of the last message and parsed
                // with Gson; missing messages, elements or text end the build early.
                Message msg = conversationItem.getLastMessage();
                if (msg == null) {
                    return;
                }
                List<MessageBaseElement> elements = msg.getMessageBaseElements();
                if (elements == null || elements.isEmpty()) {
                    return;
                }
                String jsonText = NotifyManager.getContent(msg, elements.get(0));
                if (jsonText == null) {
                    return;
                }
                this.systemMsg = (new Gson()).fromJson(jsonText, SystemMsg.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.systemMsg == null) {
                return;
            }
            SystemMsgDataBody systemBody = this.systemMsg.getBody();
            if (systemBody == null) {
                return;
            }
            title = systemBody.getPushTitle();
            String systemContent = systemBody.getContent();
            // Without a push title, notice type 1 is labelled as the activity helper and every
            // other type as a system message.
            if (TextUtils.isEmpty(title)) {
                if (systemBody.getNoticeType() == 1) {
                    title = "活动助手";
                    iconRes = R.mipmap.tccl_app_ic_activiy_helper;
                } else {
                    title = "系统消息";
                }
            }

            content = systemContent;
        }

        // Empty content stops here, before the view is added to the activity.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        decorView.setVisibility(View.VISIBLE);
        LinearLayout inner = decorView.findViewById(R.id.pushInAppParent);
        if (this.showAnimation != null) {
            inner.startAnimation(this.showAnimation);
        }

        inner.setVisibility(View.VISIBLE);
        // Pads the spacer view by the status bar height so the banner text sits below the status
        // bar.
        StatusBarUtils.setStatusBarPadding(decorView.findViewById(R.id.pushInAppIntervalView));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the banner spans the screen
        // width on top of the existing content.
        activity.addContentView(decorView, new LinearLayout.LayoutParams(-1, -2));
        ImageView icon = decorView.findViewById(R.id.pushInAppIcon);
        TextView nameText = decorView.findViewById(R.id.pushInAppName);
        TextView msgText = decorView.findViewById(R.id.pushInAppMsg);
        TextView replyBtn = decorView.findViewById(R.id.pushInAppReply);
        // Message text is gray by default; voice and gift placeholders are switched to red below.
        msgText.setTextColor(Color.parseColor("#999999"));
        if (!TextUtils.isEmpty(title)) {
            // Html.fromHtml renders any markup in the title and content instead of showing the
            // tags.
            nameText.setText(Html.fromHtml(title));
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        msgText.setText(Html.fromHtml(content));
        if (this.systemMode) {
            IMConversation tempIMConversationItem = new IMConversation();
            tempIMConversationItem.setConversation(conversationItem);
            SystemConversationManager.getInstance().parse(tempIMConversationItem);
            icon.setImageResource(iconRes);
            replyBtn.setText("查看");
        } else {
            String groupAvatar = conversationItem.getGroupFaceUrl();
            String c2cAvatar = conversationItem.getC2cFaceUrl();
            // The group avatar is preferred over the user avatar; if both are empty the icon keeps
            // the layout's default image.
            if (!TextUtils.isEmpty(groupAvatar)) {
                ImageLoader.loadWithCache(icon, groupAvatar);
            } else if (!TextUtils.isEmpty(c2cAvatar)) {
                ImageLoader.loadWithCache(icon, c2cAvatar);
            }

            replyBtn.setText("回复");
            if (TextUtils.equals("[语音]", content) || TextUtils.equals("[收到礼物]", content)) {
                msgText.setTextColor(Color.parseColor("#FE1D1D"));
            }
        }

        AppLog.logFlow("展示内部推送");
        // The runnable captures this activity and these views, so the timeout removes exactly this
        // banner.
        this.hideRunnable = () -> {
            this.timeoutHideConversation(activity, inner, decorView);
        };
        AppLog.logFlow("横幅消息展示 开始");
        // The banner stays for 3000 ms unless a gesture dismisses it first.
        ActivityStack.mainHandler.postDelayed(this.hideRunnable, 3000L);
        SwipeGestureHelper.setupSwipeGesture(decorView, (int eventType) -> {
            this.onConversationBannerClick(inner, decorView, activity, conversationItem, eventType);
        });
    }

    /**
     * Builds the banner for a system notice pushed directly. The body and non-empty content are
     * checked before any shared state changes; unlike the conversation path, the click handler
     * gets the body captured here rather than the systemMsg field.
     */
    private void showSystemBanner(Activity activity, SystemMsg systemMsg) {
        SystemMsgDataBody systemBody = systemMsg.getBody();
        if (systemBody == null) {
            return;
        }
        String systemContent = systemBody.getContent();
        String title = systemBody.getPushTitle();
        if (TextUtils.isEmpty(systemContent)) {
            return;
        }
        this.systemMode = true;
        if (this.slideOffset == 0) {
            this.slideOffset = CommonUtils.dpToPx(104.0f);
        }
        this.initAnimations();
        this.removeBannerView(activity);
        if (this.hideRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(this.hideRunnable);
            this.hideRunnable = null;
        }
        View decorView = activity.getLayoutInflater().inflate(R.layout.tccl_push_online_app_inner_layout, null);
        decorView.setVisibility(View.VISIBLE);
        LinearLayout inner = decorView.findViewById(R.id.pushInAppParent);
        if (this.showAnimation != null) {
            inner.startAnimation(this.showAnimation);
        }

        inner.setVisibility(View.VISIBLE);
        StatusBarUtils.setStatusBarPadding(decorView.findViewById(R.id.pushInAppIntervalView));
        activity.addContentView(decorView, new LinearLayout.LayoutParams(-1, -2));
        ImageView icon = decorView.findViewById(R.id.pushInAppIcon);
        TextView nameText = decorView.findViewById(R.id.pushInAppName);
        TextView msgText = decorView.findViewById(R.id.pushInAppMsg);
        TextView replyBtn = decorView.findViewById(R.id.pushInAppReply);
        msgText.setTextColor(Color.parseColor("#999999"));
        // The icon is set only when there is no push title; with a title it keeps the layout's
        // default image.
        if (TextUtils.isEmpty(title)) {
            if (systemBody.getNoticeType() == 1) {
                icon.setImageResource(R.mipmap.tccl_app_ic_activiy_helper);
                title = "活动助手";
            } else {
                icon.setImageResource(R.mipmap.tccl_system_icon);
                title = "系统消息";
            }
        }

        if (!TextUtils.isEmpty(title)) {
            nameText.setText(Html.fromHtml(title));
        }

        msgText.setText(Html.fromHtml(systemContent));
        replyBtn.setText("查看");
        this.hideRunnable = () -> {
            this.timeoutHideSystem(activity, inner, decorView);
        };
        AppLog.logFlow("横幅消息展示 开始");
        ActivityStack.mainHandler.postDelayed(this.hideRunnable, 3000L);
        SwipeGestureHelper.setupSwipeGesture(decorView, (int eventType) -> {
            this.onSystemBannerClick(inner, decorView, activity, systemBody, eventType);
        });
    }

    /**
     * Cancels the pending auto-hide and discards both animations so the next show rebuilds them;
     * it does not remove any view.
     */
    public void resetBanner() {
        if (this.hideRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(this.hideRunnable);
            this.hideRunnable = null;
        }

        if (this.hideAnimation != null) {
            this.hideAnimation.cancel();
            this.hideAnimation.reset();
            this.hideAnimation = null;
        }

        if (this.showAnimation != null) {
            this.showAnimation.cancel();
            this.showAnimation.reset();
            this.showAnimation = null;
        }
    }

    /**
     * Looks up the banner by pushInAppParent under the activity's content root and asks that root
     * to remove it; any exception, such as a missing window, is printed and ignored.
     */
    public void removeBannerView(Activity activity) {
        try {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            View targetView = rootView.findViewById(R.id.pushInAppParent);
            if (targetView != null) {
                AppLog.logFlow("移除之前加载的视图");
                rootView.removeView(targetView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for conversation updates: the global switch and shouldSkipConversation are
     * checked on the calling thread, and only the view work moves to the main thread.
     */
    public void showConversationPush(Conversation conversationItem) {
        if (!CommonUtils.isInAppPushEnabled()) {
            return;
        }
        if (this.shouldSkipConversation(conversationItem)) {
            return;
        }
        if (CommonUtils.isMainThread()) {
            this.showWhenActivityReady(conversationItem);
        } else {
            ActivityStack.mainHandler.post(() -> {
                this.postConversation(conversationItem);
            });
        }

    }

    /**
     * System notices skip the conversation filter; only the global in-app push switch is checked
     * before moving to the main thread.
     */
    public void showSystemPush(SystemMsg systemPush) {
        if (!CommonUtils.isInAppPushEnabled()) {
            return;
        }
        if (CommonUtils.isMainThread()) {
            this.showWhenActivityReady(systemPush);
        } else {
            ActivityStack.mainHandler.post(() -> {
                this.postSystemMsg(systemPush);
            });
        }

    }
}
