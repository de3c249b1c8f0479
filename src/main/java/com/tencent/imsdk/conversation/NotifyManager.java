/*
 * Turns an incoming one-to-one IM message into a ringtone or a notification request. parser is the
 * only public entry. It drops null, self-sent, group and stale messages, and plays a ring when the
 * app is in the foreground. Otherwise it classifies the first element and routes custom payloads
 * to system, friend-online, gift, call or plain chat handling. Every branch ends in a startPush
 * method, which fills an ImMsgInfo with a msgType (1 text, 2 call, 3 system) and passes it to
 * MessageCallbackHolder.dispatchMessage; all members are static and share no state.
 */
package com.tencent.imsdk.conversation;

import app.message.MessageParser;

import android.text.TextUtils;

import app.manager.ActivityTracker;
import app.manager.MessageCallbackHolder;
import app.manager.PhoneRingPlayer;
import app.util.ActivityStack;
import app.util.AppConfig3;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FamilyConfigCache;
import app.util.MmkvStore;

import com.google.gson.Gson;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.MessageOfflinePushInfo;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;
import com.jaltavel.baselibrary.bean.ImMsgInfo;
import com.jaltavel.baselibrary.bean.SystemMsg;

import app.chat.helper.ImLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.chat.data.bean.CallBean;

public class NotifyManager {

    private static final String TAG = "消息推送解析：";
    /**
     * Decodes a custom element's data bytes with the platform default charset. It returns an empty
     * string for a null message, a non-custom element, or null or zero-length data.
     */
    private static String customContent(Message msg, MessageBaseElement messageBaseElement) {
        if (msg == null) {
            return "";
        }
        String contentStr = "";
        if (messageBaseElement instanceof CustomElement) {
            byte[] bytes = ((CustomElement) messageBaseElement).getData();
            if (bytes != null && bytes.length > 0) {
                contentStr = new String(bytes);
                ImLogger.logInfo( TAG + "自定义消息内容："+contentStr);
            }
        }
        return contentStr;
    }

    //新消息铃声
    private static void newMsgRing(Message msg,long unReadMessageCount) {
        // Plays no ring while ChatActivity is showing, for the notify_tips_new sender, for group
        // messages, or when feature two is off. Otherwise it plays only if the unread count is
        // above zero, so a count of 0 only gets logged.
        if (ActivityTracker.isOnPage("ChatActivity")) {
            return;
        }
        String senderUserID = msg.getSenderUserID();
        if ("notify_tips_new".equals(senderUserID)) {
            AppLog.logFlow( "通知栏消息 好友上线消息不提示");
            return;
        }
        String groupID = msg.getGroupID();
        if (!TextUtils.isEmpty(groupID)) {
            return;
        }
        if (!CommonUtils.isFeatureTwoEnabled()) {
            return;
        }
        AppLog.logFlow( "通知栏消息 消息声音提示,未读数:" + unReadMessageCount);
        if (unReadMessageCount > 0) {
            PhoneRingPlayer.getInstance().onNotificationSound(ActivityStack.getFragmentActivity(), 1);
        }
    }

    /**
     * A text element returns its text directly; every other type goes to customContent, so image
     * and sound elements come back as an empty string.
     */
    public static String getContent(Message msg, MessageBaseElement messageBaseElement) {
        if (messageBaseElement instanceof TextElement) {
            return ((TextElement) messageBaseElement).getTextContent();
        }
        return customContent(msg,messageBaseElement);
    }

    //处理聊天消息
    private static void parseChatMsg(Message msg, String pushContent) {
        // The checks are plain substring tests on the raw payload, so a marker found anywhere in
        // it, even inside a value, selects the branch. Order matters: friend-online wins over
        // gift, and gift wins over call parsing.
        boolean isFriendOnline = pushContent.contains("亲密好友上线了");
        if (isFriendOnline) {
            ImLogger.logInfo(TAG +"push friend login");
            parseFriendOnline(pushContent);
            return;
        }
        //送礼物
        boolean isGift = pushContent.contains("chatGift");
        if (isGift) {
            ImLogger.logInfo(TAG +"push gift");
            startPushTextMsg(msg, "[礼物]");
            return;
        }
        //同城
        boolean isSameCity = pushContent.contains("SameCity");
        // The same-city case only records a per-sender flag and does not return, so the payload
        // still goes through parseMsgCall below.
        if (isSameCity) {
            String senderUserID = msg.getSenderUserID();
            if (!TextUtils.isEmpty(senderUserID)) {
                String key = FamilyConfigCache.instance.buildKey("key_same_city", senderUserID);
                MmkvStore.instance.putBoolean(key, true);
            }
        }
        parseMsgCall(msg, pushContent);
    }

    /**
     * The administrator sender is always treated as a system message, whatever the payload
     * contains; everything else goes to chat handling.
     */
    private static void parseCustomMsg(Message msg, String pushContent) {
        // background_push counts only from a system sender (a non-numeric id such as notify_service).
        boolean isSystemMsg = (pushContent.contains("background_push") && CommonUtils.parseLongSafe(msg.getSenderUserID()) == 0)
                || TextUtils.equals("administrator", msg.getSenderUserID());
        if (isSystemMsg) {
            ImLogger.logInfo(TAG + "message parse system info");
            parseSystemMsg(msg, pushContent);
            return;
        }
        ImLogger.logInfo(TAG +"message parse custom info");
        parseChatMsg(msg, pushContent);
    }

    private static void parseFriendOnline(String pushContent) {
        try {
            // optString yields an empty string for missing keys, so a payload without username
            // still notifies with an empty name in the middle. Malformed JSON only prints a stack
            // trace and dispatches nothing.
            JSONObject jsonObject = new JSONObject(pushContent);
            String userId = jsonObject.optString("userId");
            String username = jsonObject.optString("username");
            String pushTitle = "亲密好友上线啦";
            startPushFriendTextMsg(userId, "你的亲密好友" + username + "上线了！", pushTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void parseMsgCall(Message msg, String pushContent) {
        // When no call data can be parsed, the offline push description is shown as a text
        // notification instead; with no offline push info, nothing is sent.
        CallBean callBean = MessageParser.parseCallBean(pushContent);
        if (callBean == null) {
            ImLogger.logInfo(TAG + "call info null");
            if (msg.getOfflinePushInfo() == null) {
                return;
            }
            startPushTextMsg(msg, msg.getOfflinePushInfo().getDescription());
            return;
        }
        // Call events the current user started are ignored; the numeric user id is compared as a
        // string with the inviter field.
        if (String.valueOf(AppConfig3.INSTANCE.getMUserId()).equals(callBean.getInviter())) {
            return;
        }

        // calledType 1 or 3 labels the call as voice and any other value as video, so calledType 2
        // gives 视频. The raw calledType is also forwarded as the call type.
        int calledType = callBean.getCalledType();
        String callType = "视频";
        if (calledType == 1 || calledType == 3) {
            callType = "语音";
        }
        String content = "";
        ImLogger.logInfo(TAG +"call event type:" + callBean.getEventType());
        //通话信息
        if (callBean.getEventType() == 0) {
            ImLogger.logInfo(TAG +"对方来电");
            content = "邀请你" + callType + "通话";
        }
        if (callBean.getEventType() == 2) {
            ImLogger.logInfo(TAG +"对方来电取消");
            content = "[未接"+callType+"通话]";
        }
        if (callBean.getEventType() == 3) {
            ImLogger.logInfo(TAG +"对方来电超时");
            content = "[未接"+callType+"通话]";
        }
        if (!TextUtils.isEmpty(content)) {
            startPushCallMsg(msg, content, calledType);
        }
    }

    /**
     * jumpUrl and userId come from the payload, while the title and body come from the offline
     * push info. Without a description nothing is shown, even if the payload itself is valid.
     */
    private static void parseSystemMsg(Message msg, String pushContent) {
        try {
            JSONObject jsonObject = new JSONObject(pushContent);
            String jumpUrl = jsonObject.optString("jumpUrl");
            String userId = jsonObject.optString("userId");
            String pushTitle = "";
            String pushDescription = "";
            MessageOfflinePushInfo offlinePushInfo = msg.getOfflinePushInfo();
            if (offlinePushInfo != null) {
                pushTitle = offlinePushInfo.getTitle();
                pushDescription = offlinePushInfo.getDescription();
            }
            if (TextUtils.isEmpty(pushDescription)) {
                ImLogger.logInfo(TAG + "parseSystemMsg pushContent=null");
                return;
            }
            // The same payload is parsed a second time into SystemMsg, only to carry its content
            // link list into the notification.
            SystemMsg systemMsg = new Gson().fromJson(pushContent, SystemMsg.class);
            ImLogger.logInfo(TAG + "系统消息推送内容parseSystemMsg pushTitle："+pushTitle);
            ImLogger.logInfo(TAG + "系统消息推送内容parseSystemMsg pushContent："+pushDescription);

            startPushSystemTextMsg(pushDescription,userId,jumpUrl,pushTitle,systemMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void parseTextMsg(Message msg, String pushContent) {
        if (TextUtils.isEmpty(pushContent)) {
            return;
        }
        startPushTextMsg(msg, pushContent);
    }

    /**
     * The checks run in a fixed order: validity, self and group filtering, age, first element,
     * suppressed markers, foreground ring, then background routing by element type.
     */
    public static void parser(Message msg,long unReadMessageCount) {
        AppLog.logFlow( TAG + "开始");
        if (msg == null) {
            ImLogger.logInfo(TAG +  "message null");
            return;
        }
        boolean isSelf = msg.isMessageSender();
        String groupID = msg.getGroupID();
        //过滤自己发的消息和群消息
        if (isSelf || !TextUtils.isEmpty(groupID)) {
            ImLogger.logInfo(TAG + "message isSelf");
            return;
        }

        long timestamp = msg.getTimestamp();
        long currentTimeMillis = System.currentTimeMillis();
        long maxLiveTime = 10 * 1000;
        // A 10-digit timestamp is treated as seconds, so the current time is scaled to seconds and
        // the window becomes 10. Otherwise both values are milliseconds with a 10000 window. For
        // example, a seconds timestamp of 1000000000 checked at 1000000004 gives liveTime 4 and
        // passes; at 1000000010 it is dropped because the test is >=.
        if (String.valueOf(timestamp).length() == 10) {
            currentTimeMillis = currentTimeMillis / 1000;
            maxLiveTime = 10;
        }
        long liveTime = currentTimeMillis - timestamp;
        if (liveTime >= maxLiveTime) {
            ImLogger.logInfo(TAG +"message not live");
            return;
        }
        List<MessageBaseElement> elements = msg.getMessageBaseElements();
        if (elements == null || elements.size() == 0) {
            ImLogger.logInfo(TAG +"message null");
            return;
        }
        // Only the first element is considered; any later elements never affect the notification.
        MessageBaseElement messageBaseElement = elements.get(0);
        if (messageBaseElement == null) {
            return;
        }
        String content = getContent(msg,messageBaseElement);
        AppLog.logFlow("后台推送消息内容：" + content);
        // Payloads containing either marker are silently discarded before the foreground check, so
        // they neither ring nor notify.
        if (content!=null && (content.contains("QUICK_MATCH_PUSH") || content.contains("Get_Media"))) {
            return;
        }
        boolean appOnAnyFrontView = ActivityTracker.isAppForeground();

        // In the foreground no notification is built; the message can at most trigger the
        // new-message ring.
        if (appOnAnyFrontView) {
            ImLogger.logInfo(TAG + "message onFront");
            newMsgRing(msg,unReadMessageCount);
            return;
        }
        String senderUserID = msg.getSenderUserID();
        // A second self check compares the sender with the stored user id, which covers self-sent
        // messages that isMessageSender did not flag.
        if (!TextUtils.isEmpty(senderUserID) && senderUserID.equals(CommonUtils.getUserIdString())) {
            ImLogger.logInfo(TAG + "message sender isSelf");
            return;
        }
        AppLog.logFlow( "后台推送消息内容,推送者："
                + msg.getSenderUserID());
        // Text goes through parseTextMsg, which drops empty text. Images and voice get fixed
        // placeholders. What remains reaches parseCustomMsg only when its decoded content is
        // non-empty.
        if (messageBaseElement instanceof TextElement) {
            ImLogger.logInfo(TAG +"push text");
            parseTextMsg(msg, ((TextElement) messageBaseElement).getTextContent());
            return;
        }
        if (messageBaseElement instanceof ImageElement) {
            ImLogger.logInfo(TAG +"push image");
            startPushTextMsg(msg, "[图片]");
            return;
        }
        if (messageBaseElement instanceof SoundElement) {
            ImLogger.logInfo(TAG +"push voice");
            startPushTextMsg(msg, "[语音]");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ImLogger.logInfo(TAG + "message content is empty");
            return;
        }
        parseCustomMsg(msg, content);
    }

    /**
     * Builds a msgType 2 entry whose text is the nickname directly followed by the content. For
     * example, nickname A with 邀请你语音通话 becomes A邀请你语音通话. Unlike text pushes, no sender name is
     * set.
     */
    private static void startPushCallMsg(Message msg, String content, int isVideoFlag) {
        ImMsgInfo info = new ImMsgInfo();
        String nickName = msg.getNickName();
        String senderUserID = msg.getSenderUserID();
        info.setUserId(senderUserID);
        info.setMsgType(2);
        info.setCallType(isVideoFlag);
        info.setMsg(nickName + "" + content);
        info.setMsgTimeStamp(msg.getTimestamp());
        info.setMyselfId(CommonUtils.getMyUserIdLong());
        AppLog.logFlow("消息推送：" + senderUserID + " " + nickName + " " + content + " ");
        MessageCallbackHolder.dispatchMessage(info);
    }

    /**
     * Friend-online entries use the title as sender name and carry no timestamp or group id,
     * because they are built only from payload fields.
     */
    private static void startPushFriendTextMsg(String userId, String pushContent, String pushTitle) {
        ImMsgInfo info = new ImMsgInfo();
        info.setUserId(userId);
        info.setMsgType(1);
        info.setMsg(pushContent);
        info.setSenderName(pushTitle);
        info.setMyselfId(CommonUtils.getMyUserIdLong());
        AppLog.logFlow("消息推送：" + userId + " " + pushTitle + " " + pushContent + " ");
        MessageCallbackHolder.dispatchMessage(info);
    }

    /**
     * The content link list is copied only when the parsed SystemMsg has a body; otherwise the
     * entry keeps whatever default ImMsgInfo has.
     */
    private static void startPushSystemTextMsg(String pushContent, String userId, String jumpUrl, String pushTitle, SystemMsg systemMsg) {
        ImMsgInfo info = new ImMsgInfo();
        info.setUserId(userId);
        info.setMsgType(3);
        info.setUrl(jumpUrl);
        info.setMsg(pushContent);
        info.setSenderName(pushTitle);
        info.setMyselfId(CommonUtils.getMyUserIdLong());
        if (systemMsg!=null && systemMsg.getBody()!=null) {
            info.setContentHrefList(systemMsg.getBody().getContentHrefList());
        }
        AppLog.logFlow( "消息推送 开始推送系统信息：" + "startPushSystemTextMsg" + userId + "  " + pushContent + " " + jumpUrl);
        MessageCallbackHolder.dispatchMessage(info);
    }

    /**
     * Every call reaches this method through parser, which has already rejected messages with a
     * non-empty group id, so the group id set here is always null or empty.
     */
    private static void startPushTextMsg(Message msg, String pushContent) {

        ImMsgInfo info = new ImMsgInfo();
        String nickName = msg.getNickName();
        String senderUserID = msg.getSenderUserID();
        String groupID = msg.getGroupID();
        info.setGroupId(groupID);
        info.setUserId(senderUserID);
        info.setMsgType(1);
        info.setMsg(pushContent);
        info.setSenderName(nickName);
        info.setMsgTimeStamp(msg.getTimestamp());
        info.setMyselfId(CommonUtils.getMyUserIdLong());
        AppLog.logFlow(TAG + "消息推送：" + senderUserID + " " + nickName + " " + pushContent + " ");
        MessageCallbackHolder.dispatchMessage(info);
    }

}
