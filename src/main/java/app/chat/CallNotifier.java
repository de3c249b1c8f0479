/*
 * Turns incoming push payloads into status-bar notifications while the app is in the background.
 * It also tracks one pending call notification so that notification can be withdrawn later.
 * onPushReceived filters the payload, may cancel the stored call notification, then posts
 * showNotification to the main thread after one second. showNotification picks a click Intent for
 * each message type from the three intent builders, wraps it in a PendingIntent and posts it on a
 * single shared channel. Type-2 messages set the static pendingCallInfo and notificationManager,
 * which cancelCallNotification later consumes; buildAnswerIntent saves the payload that
 * launchAnswerIfPending reloads.
 */
package app.chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import app.dynamic.event.CallEventMessage;
import app.manager.ActivityTracker;
import app.manager.PhoneRingPlayer;
import app.util.AppConfig;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.UserInfo2;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.ImMsgInfo;
import com.jaltavel.baselibrary.bean.TipsHrefListBean;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.chat.ui.SingleChatActivity;
import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;
import zyxd.ycm.live.ui.activity.RechargeActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.IMFunc;
import zyxd.ycm.live.utils.StatisticActivityLifecycleCallback;

public class CallNotifier {

    /**
     * Lazily created singleton; getInstance is the only place it is assigned.
     */
    private static CallNotifier instance;

    /**
     * Set only while a type-2 (incoming call) notification is prepared, and cleared after
     * cancelCallNotification withdraws it, so a second cancel without a new call does nothing.
     */
    private static NotificationManager notificationManager;

    /**
     * Payload of the most recent type-2 notification; its user id decides which notification id
     * cancelCallNotification removes. It is only ever overwritten by the next call, never cleared
     * here.
     */
    private static ImMsgInfo pendingCallInfo;

    /**
     * 通话中标记，仅用于日志
     */
    private static boolean callInProgress = false;

    private CallNotifier() {
    }

    /**
     * 取消语音消息通知
     */
    private void cancelCallNotification() {
        // Both fields must be set, which happens only after a type-2 notification was prepared.
        // The block stops the ringer, clears the stored calling info and posts an EventBus event
        // with code 5 for that user. It then removes the notification posted under the id derived
        // from the same user id.
        if (notificationManager != null && pendingCallInfo != null) {
            AppLog.logFlow("语音电话消息：对方来电 取消通知：" + pendingCallInfo.getUserId() + " " + pendingCallInfo.getSenderName());
            String userId = pendingCallInfo.getUserId();
            PhoneRingPlayer.getInstance().resetRinging();
            UserInfo2.instance.setNotifyCallingInfo("");
            EventBus.getDefault().post(new CallEventMessage(userId, 5));
            notificationManager.cancel(AppUtil.toInt(pendingCallInfo.getUserId()));
            // Clearing the manager makes a repeat call a no-op until the next incoming-call
            // notification sets it again.
            notificationManager = null;
        }
    }

    public static CallNotifier getInstance() {
        if (instance == null) {
            synchronized (CallNotifier.class) {
                instance = new CallNotifier();
            }
        }
        return instance;
    }

    /**
     * Channel "fish_chat_push" must exist before posting on Android 8.0 and later. Creating it
     * again for an existing id keeps the user's channel settings, so it is safe to run before
     * every notify.
     */
    private void ensureChannel(NotificationManager mgr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("fish_chat_push",
                    "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            mgr.createNotificationChannel(channel);
        }
    }

    /**
     * Builds and posts one notification for the payload. It returns without posting when the app
     * is not marked as in background, or for a type-1 message on a device matching the brand
     * checks. It also returns for a type-2 call while call notifications are disabled, or when the
     * activity tracker reports the foreground.
     */
    private void showNotification(Context ctx, ImMsgInfo info, boolean isIncomingCall) {
        String msg = "";
        String senderName = info.getSenderName();
        String userId = info.getUserId();
        int msgType = info.getMsgType();

        Intent clickIntent = null;
        // True for the five device brands checked here; on such devices type-1 messages get no
        // local notification.
        boolean isVendorChannelConfigured = IMFunc.isBrandHuawei()
                || IMFunc.isBrandXiaoMi()
                || IMFunc.isBrandOppo()
                || IMFunc.isBrandVivo()
                || IMFunc.isBrandHonor();

        if (!StatisticActivityLifecycleCallback.inBackground) {
            return;
        }
        boolean hasVendorPush = isVendorChannelConfigured;
        if (hasVendorPush && msgType == 1) {
            return;
        }
        // Each type sets the title, the text and the click Intent; an empty senderName later
        // selects the untitled notification layout.
        switch (msgType) {
            case 1://其他类发来的消息
                senderName = info.getSenderName();
                msg = info.getMsg();
                clickIntent = buildMessageIntent(ctx, info);
                PhoneRingPlayer.getInstance().onNotificationSound(ctx, 2);
                break;
            case 2://来电消息
                if (!AppConfig.callNotifyEnabled) {
                    return;
                }
                senderName = "";
                msg = info.getMsg();
                // Remembered so a later missed-call message can cancel this notification through
                // cancelCallNotification.
                pendingCallInfo = info;
                notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                clickIntent = buildAnswerIntent(ctx, info);
                AppLog.logFlow("来电消息处理 通知栏响铃");
                AppConfig.notifyCallUserId = userId;
                break;
            case 3:
                senderName = info.getSenderName();
                msg = info.getMsg();
                clickIntent = buildCallIntent(ctx, info);
                PhoneRingPlayer.getInstance().onNotificationSound(ctx, 3);
                break;
            // Unknown types keep msg empty and simply open the main screen.
            default:
                senderName = "";
                clickIntent = new Intent(ctx, MainActivity.class);
                clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
        }

        if (ActivityTracker.isAppForeground()) {
            return;
        }

        // The text may carry HTML markup; an empty string is passed through without parsing.
        CharSequence tickerText = TextUtils.isEmpty(msg) ? msg : Html.fromHtml(msg);
        // The notification id comes from the sender id, so a newer notification for the same user
        // replaces the older one. cancelCallNotification finds it again through the same
        // conversion.
        int msgId = AppUtil.toInt(userId);

        AppLog.logFlow("通知栏消息 推送：" + msg);
        // Request code 0 is shared by every notification. The builders set a timestamp action, so
        // Intent.filterEquals sees each intent as distinct, and the platform does not reuse an
        // earlier PendingIntent with stale extras.
        PendingIntent pending = PendingIntent.getActivity(ctx, 0, clickIntent, 0);
        // Custom sound from the app's raw resources; on Android 8.0 and later the channel's sound
        // governs instead of this builder setting.
        Uri notifSound = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + R.raw.app_sound_chat);
        AppLog.logFlow("通知栏消息 推送：uri " + notifSound);
        NotificationManager man = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        ensureChannel(man);

        // Without a sender name the notification has no title and priority 1 (high). With a name
        // it gets that name as title and priority 2 (max).
        if (TextUtils.isEmpty(senderName)) {
            man.notify(msgId, new NotificationCompat.Builder(ctx, "fish_chat_push")
                    .setChannelId("fish_chat_push").setSound(notifSound).setContentText(tickerText)
                    .setContentIntent(pending).setSmallIcon(R.mipmap.app_icon).setPriority(1).setAutoCancel(true).setCategory("IM").setNumber(1).build());
        } else {
            man.notify(msgId, new NotificationCompat.Builder(ctx, "fish_chat_push")
                    .setSound(notifSound).setChannelId("fish_chat_push").setContentTitle(senderName).setContentText(tickerText)
                    .setContentIntent(pending).setSmallIcon(R.mipmap.app_icon).setPriority(2).setCategory("IM").setAutoCancel(true).setNumber(1).build());
        }

    }

    /**
     * Maps the payload url to a target screen by substring, checking homePage, chatPage,
     * rechargePage and userInfoPage in that order, so the first match wins. For example, a url
     * containing both chatPage and userInfoPage opens the chat screen. Any other or empty url
     * falls back to the main screen. Every target gets the same one-to-one chat info and source
     * marker, plus only the first content link when one exists.
     */
    private Intent buildCallIntent(Context ctx, ImMsgInfo info) {
        Intent intent = null;
        AppLog.logFlow("语音电话消息：对方来电 push系统");
        String url = info.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("homePage")) {
                intent = new Intent(ctx, MainActivity.class);
            } else if (url.contains("chatPage")) {
                intent = new Intent(ctx, SingleChatActivity.class);
            } else if (url.contains("rechargePage")) {
                intent = new Intent(ctx, RechargeActivity.class);
            } else if (url.contains("userInfoPage")) {
                intent = new Intent(ctx, PersonaHomeActivity.class);
                intent.putExtra("userId", CommonUtils.parseLongSafe(info.getUserId()));
            }
        }
        if (intent == null) {
            intent = new Intent(ctx, MainActivity.class);
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(String.valueOf(info.getUserId()));
        chatInfo.setChatName(info.getSenderName());
        chatInfo.setType(1);
        intent.putExtra("chat_info", chatInfo);
        intent.putExtra("fromPage", "notify");
        intent.putExtra("myselfId", info.getMyselfId());
        if (info.getContentHrefList() != null && !info.getContentHrefList().isEmpty()) {
            TipsHrefListBean tipsHrefListBean = info.getContentHrefList().get(0);
            AppLog.logFlow("当前提示消息跳转类型：contentHrefList:" + tipsHrefListBean.toString());
            intent.putExtra("content_href", tipsHrefListBean);
        }
        AppLog.logFlow("当前用户的id:" + info.getUserId());
        intent.setAction(System.currentTimeMillis() + "");
        // NEW_TASK with CLEAR_TASK starts the target in a fresh task, dropping the activities that
        // were open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Opens the main screen with the conversation to show. A non-empty group id selects a group
     * chat (type 2) keyed by the group; otherwise it selects a one-to-one chat (type 1) keyed by
     * the sender.
     */
    private Intent buildMessageIntent(Context ctx, ImMsgInfo info) {
        AppLog.logFlow("语音电话消息：对方来电 push文案");
        Intent intent = new Intent(ctx, MainActivity.class);
        ChatInfo chatInfo = new ChatInfo();
        if (!TextUtils.isEmpty(info.getGroupId())) {
            chatInfo.setId(info.getGroupId());
            chatInfo.setType(2);
        } else {
            chatInfo.setId(String.valueOf(info.getUserId()));
            chatInfo.setType(1);
        }
        chatInfo.setChatName(info.getSenderName());
        intent.putExtra("userId", info.getUserId());
        intent.putExtra("groupId", info.getGroupId());
        intent.putExtra("userName", info.getSenderName());
        intent.putExtra("myselfId", info.getMyselfId());
        intent.putExtra("chat_info", chatInfo);
        intent.putExtra("fromPage", "notify");
        intent.setAction(System.currentTimeMillis() + "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Carries the caller details to the main screen and also persists the payload, so
     * launchAnswerIfPending can reload it later.
     */
    private Intent buildAnswerIntent(Context ctx, ImMsgInfo info) {
        AppLog.logFlow("语音电话消息：对方来电 push通话");
        AppLog.logFlow("启动AnswerActivity 3");
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("user_avatar", info.getIcoUrl());
        intent.putExtra("user_nick", info.getSenderName());
        intent.putExtra("user_id", info.getUserId());
        intent.putExtra("video_type", info.getCallType());
        intent.putExtra("fromPage", "notify");
        intent.putExtra("enter_time", System.currentTimeMillis());
        intent.setAction(System.currentTimeMillis() + "");
        intent.putExtra("gender", info.getGender());
        intent.putExtra("myselfId", info.getMyselfId());
        CommonUtils.saveImMsgInfo(info);
        return intent;
    }

    private void postNotification(Context context, ImMsgInfo info) {
        showNotification(context, info, false);
    }

    /**
     * Removes every notification this app has posted.
     */
    public void stopRingtone() {
        Context ctx = AppUtil.getContext();
        if (ctx != null) {
            NotificationManagerCompat.from(ctx).cancelAll();
        }
    }

    /**
     * Clears the stored calling info and removes only the notification whose id equals type; for
     * notifications from this class, that id comes from a user id.
     */
    public void startRingtone(int type) {
        UserInfo2.instance.setNotifyCallingInfo("");
        Context ctx = AppUtil.getContext();
        if (ctx != null) {
            NotificationManagerCompat.from(ctx).cancel(type);
        }
    }

    //校验是否有接听未接通
    public void launchAnswerIfPending() {
        AppLog.logFlow("音视频消息_校验");
        ImMsgInfo info = CommonUtils.loadImMsgInfo();
        if (info != null) {
            AppLog.logFlow("语音电话消息：对方来电 校验启动通话");
            UserInfo2.instance.setNotifyCallingInfo("");
            AppUtil.startAnswerActivity(info);
        }
    }

    //推送接收
    public void onPushReceived(Context context, ImMsgInfo info) {
        if (info == null) {
            return;
        }
        if (info.getMsgType() != 3 && TextUtils.isEmpty(info.getUserId())) {
            AppLog.logFlow("消息推送解析 不推送空用户id");
            return;
        }
        if (TextUtils.isEmpty(info.getMsg())) {
            AppLog.logFlow("消息推送解析 不推送空用户消息");
            return;
        }
        boolean isAppForeground = ActivityTracker.isAppForeground();
        AppLog.logFlow("当前提示消息类型：是否在前台：" + isAppForeground);
        if (isAppForeground) {
            AppLog.logFlow("当前提示消息类型：前台不展示");
            return;
        }
        boolean isOnChat = AppConfig.isOnChat;
        AppLog.logFlow("当前提示消息类型：是否在聊天页面：" + isOnChat);
        if (isOnChat) {
            AppLog.logFlow("当前提示消息类型：聊天页不展示");
            return;
        }
        AppLog.logFlow("当前提示消息类型：isOnChat:" + AppConfig.isOnChat);
        AppLog.logFlow("当前提示消息类型：" + info.getMsgType() + " isCallIng:" + callInProgress + "_" + Thread.currentThread().getName());
        String msg = info.getMsg();
        if (!TextUtils.isEmpty(msg)) {
            // Missed video or voice call text means the ringing call is over, so its notification,
            // ringer and calling info are cleared before the new text is posted.
            if (msg.contains("未接视频通话") || msg.contains("未接语音通话")) {
                cancelCallNotification();
            }
        }
        // Posting waits one second on the main thread. showNotification runs its background and
        // foreground checks again at that point, so a user who opens the app within that second
        // gets no notification.
        new Handler(Looper.getMainLooper()).postDelayed(() -> postNotification(context, info), 1000);
    }
}
