/*
 * Builds the one-line preview text and the display order for a conversation list from IM SDK
 * conversations. startParse reads the last element of a conversation's last message and dispatches
 * on its element type. Custom payloads go through parseCustomContent, which matches substrings of
 * the decoded payload in a fixed order, then tries the smaller parse helpers, and otherwise
 * returns the raw payload. getConversationLastContent swaps any leftover brace-containing text for
 * an upgrade prompt. startSortConversation reorders a list in place, updateConversation copies
 * cached intimacy and same-city data onto a conversation, and @-mention sequences are persisted
 * per group under a "<groupID>-AtInfo" key.
 */
package com.tencent.imsdk.conversation;

import app.message.MessageParser;

import android.text.TextUtils;

import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FamilyConfigCache;
import app.util.JsonUtil;
import app.util.MmkvStore;

import com.google.gson.Gson;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.message.VideoElement;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.jaltavel.baselibrary.bean.FamilyGiftUser;
import com.jaltavel.baselibrary.bean.GiftMsg;
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;

import app.chat.helper.ChatViewHelper;
import app.chat.helper.IntimacyMessages;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.UserRemarkCache;

import zyxd.fish.chat.data.bean.CallBean;
import zyxd.fish.chat.data.bean.CardBean;
import zyxd.fish.chat.data.bean.CardBodyBean;
import zyxd.fish.chat.data.bean.CustomTipsBean;
import zyxd.fish.chat.data.bean.MsgCustomInfoBean;
import zyxd.fish.chat.data.bean.QuestionBean;
import zyxd.fish.chat.data.bean.SweetBodySpace;
import zyxd.fish.chat.data.bean.SweetSpace;
import zyxd.fish.chat.data.bean.TipsBean;
import zyxd.fish.chat.data.bean.TipsMsgBean;
import zyxd.ycm.live.imlib.base.CallModelTwo;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DataUtil;

/**
 * Holds only static helpers, and its only static state is the two constants below, so its methods
 * can be called in any order.
 */
public class ConversationUtil {

    private final static String TAG = "ConversationUtil_";

    /**
     * 需要白名单添加富文本文字颜色的列表
     */
    private static final List<String> specialTextColorList = Arrays.asList("chatConfession_12");

    /**
     * 清除会话的未读数量
     */
    public static void cleanConversationUnreadMessageCount(final String conversationID) {
        // The SDK call is asynchronous and this method returns before it completes. Both outcomes
        // are only logged, so callers get no signal that the unread count was actually cleared.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(conversationID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                AppLog.logFlow(TAG + "设置已读成功" + conversationID);
            }

            @Override
            public void onError(int code, String desc) {
                AppLog.logFlow(TAG + "设置已读失败" + conversationID + "  code:" + code + "   desc:" + desc);
            }
        });
    }

    /**
     * 获取@消息的类型
     * @param conversation 传入会话对象
     * @return
     *      0：有人@我和有人@所有人的消息都不是。
     *      1：有人@我。
     *      2：有人@所有人。
     *      3：有人@我和有人@所有人的消息都存在。
     */
    private static int getAtInfoType(Conversation conversation) {
        // Folds every @ entry into two flags. An entry of type 3 sets both and stops the scan,
        // since nothing later can change the result. Example: types [1, 2] give 3, [2] gives 2,
        // and a null or empty list gives 0.
        List<ConversationAtInfo> conversationAtInfoList = conversation.getConversationAtInfoList();
        int hasAtMe = 0;
        int hasAtAll = 0;
        if (conversationAtInfoList != null && !conversationAtInfoList.isEmpty()) {
            for (ConversationAtInfo conversationAtInfo : conversationAtInfoList) {
                if (conversationAtInfo.getAtType() == 1) {
                    hasAtMe = 1;
                } else if (conversationAtInfo.getAtType() == 2) {
                    hasAtAll = 1;
                } else if (conversationAtInfo.getAtType() == 3) {
                    hasAtAll = 1;
                    hasAtMe = 1;
                    break;
                }
            }
        }

        // The combined case is tested first so that separate entries of type 1 and type 2 map to 3
        // rather than to 2.
        if (hasAtAll != 0 && hasAtMe != 0) {
            return 3;
        } else if (hasAtAll != 0) {
            return 2;
        } else {
            return hasAtMe != 0 ? 1 : 0;
        }
    }

    /**
     * Reads the sequences written by storeConversationAtInfo. Both methods must build the same
     * "<groupID>-AtInfo" key or the lookup will miss what was stored.
     */
    public static List<Long> getConversationAtInfo(Conversation conversation) {
        ///获取本地存储的@信息
        return DataUtil.getConversationAtSeqs(conversation.getGroupID() + "-AtInfo");
    }

    /**
     * 获取当前会话@消息类型
     */
    public static String getConversationAtInfoDigest(Conversation conversation) {
        // A type of 0 falls through the switch to the empty string, so a caller can prepend the
        // result without checking it first.
        int atInfoType = getAtInfoType(conversation);
        switch (atInfoType) {
            case 1: {
                return "[有人@我]";
            }
            case 2: {
                return "[@所有人]";
            }
            case 3: {
                return "[@所有人][有人@我]";
            }
        }
        return "";
    }

    /**
     * Text that still holds both "{" and "}" after parsing is treated as a custom payload this
     * code does not recognise, and is replaced by the upgrade prompt. Payloads containing
     * FateAngel or SameCity are kept as they are, which matches the SameCity branch of
     * parseCustomContent returning the raw payload. Example: raw JSON from an unknown businessID
     * reaches this point unchanged through parseCustomContent's final return and is shown as the
     * prompt.
     */
    public static String getConversationLastContent(IMConversation intimacyMessage) {
        String content = startParse(intimacyMessage);
        AppLog.logDebugTagged("ConversationUtil", content);
        String msg = content;
        if (!TextUtils.isEmpty(content)) {
            if (content.contains("{") && content.contains("}")) {
                if (!content.contains("FateAngel") && !content.contains("SameCity")) {
                    msg = "对方发来消息，请升级到最新版本查看此消息";
                } else {
                    msg = content;
                }
            }
        }

        return msg;
    }

    /**
     * 是否自己发送的消息
     */
    static boolean isSelfSend(IMConversation entity) {
        // Returns false for a null entity without touching any cache.
        if (entity == null) {
            return false;
        }
        boolean isSend = false;
        try {
            // The cached flag reads 1 for sent by self, 2 for sent by the other side, and 0 or
            // below for not yet known.
            int isSender = entity.getIsSender();
            if (isSender > 0) {
                return isSender == 1;
            } else {
                // 最新消息
                Message message = entity.getLastMessage();
                if (message != null) {
                    // When the flag is unknown, the sender is read from the last message's cloud
                    // custom data and written back as 1 or 2. Repeated calls, such as those the
                    // sort comparator makes, then skip the JSON parse. With no cloud data or an
                    // unparseable bean, nothing is cached and the next call parses again.
                    String cloudCustomData = message.getCloudCustomString();
                    if (!TextUtils.isEmpty(cloudCustomData)) {
                        MsgCustomInfoBean msgCustomInfoBean = ChatViewHelper.parseMsgCustomInfoJson(cloudCustomData);
                        if (msgCustomInfoBean != null) {
                            isSend = msgCustomInfoBean.isSender();
                            if (isSend) {
                                entity.setIsSender(1);
                            } else {
                                entity.setIsSender(2);
                            }
                        }
                    }
                }
                return isSend;
            }
        } catch (Exception e) {
            // Any exception returns the value computed so far, which is false unless the bean had
            // already been read.
            e.printStackTrace();
            return isSend;
        }
    }

    /**
     * Works by substring search on the raw payload and returns the empty string when nothing
     * matches; parseCustomContent reads that as "no match, keep trying". The expiry marker is
     * checked whether or not the payload is a chatcontact message.
     */
    private static String parseContact(String msg) {
        boolean isCallContact = msg.contains("chatcontact");
        if (isCallContact) {
            if (msg.contains("\"action\":9")) {
                return "[邀请填写联系方式]";
            } else if (msg.contains("\"action\":10")) {
                return "[交换联系方式]";
            } else if (msg.contains("\"action\":11")) {
                return "[查看联系方式]";
            }
        }
        //请求时间过期
        if (msg.contains("24小时未处理消息#&")) {
            return "[联系方式请求过期]";
        }
        return "";
    }

    /**
     * Each branch tests substring containment on the whole payload, so the first keyword that
     * matches decides the label. For example, a payload containing both "Custom_Card" and
     * "TrueWord" is labelled by the card branch. The tips branch and the CustomTips branch can
     * return null, and startParse passes that null on to its callers.
     */
    private static String parseCustomContent(CustomElement customElement, Message message) {
        byte[] data = customElement.getData();
        if (data == null) {
            return "";
        }
        // Decodes with the platform default charset, which is UTF-8 on Android.
        String custom = new String(data);
        AppLog.logDebug("自定义消息内容会话列表,custom:" + custom);
        // The preview shows the text before the first "&FailMsg" marker with a failure prefix.
        // Example: "hello&FailMsg..." becomes "[发送失败]hello".
        if (custom.contains("&FailMsg")) {
            custom = "[发送失败]" + custom.split("&FailMsg")[0];
            AppLog.logDebug("加载聊天页面的消息 失败信息：" + custom);
            return custom;
        }
        CallBean callBean = MessageParser.parseCallBean(custom);
        if (callBean != null) {
            // A calledType of 1 or 3 is labelled as a voice call; every other value, including 0,
            // is labelled as a video call.
            int calledType = callBean.getCalledType();
            if (calledType == 3 || calledType == 1) {
                return "[语音通话]";
            } else {
                return "[视频通话]";
            }
        } else if (custom.contains("Custom_GIF")) {
            //动画表情
            try {
                // Reads a top-level subTitle field. A parse failure or a blank value falls back to
                // the generic animated-sticker label.
                JSONObject jsonObject = new JSONObject(custom);
                String subtitle = jsonObject.optString("subTitle");
                if (!TextUtils.isEmpty(subtitle)) {
                    return subtitle;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[动画表情]";
        } else if (custom.contains("Custom_Red_Packet")) {
            try {
                JSONObject jsonObject = new JSONObject(custom);
                String subTitle = jsonObject.optString("content");
                if (!TextUtils.isEmpty(subTitle)) {
                    // When the message has not been read (isSelfRead is false), the label and text
                    // are wrapped in an HTML font tag that colours them.
                    if (message.isSelfRead()) {
                        return "[红包]" + subTitle;
                    } else {
                        return "<font color='#FF6C59'>[红包]" + subTitle + "</font>";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[红包]";
        } else if (custom.contains("Custom_Live_Invite_Card")) {
            try {
                JSONObject jsonObject = new JSONObject(custom);
                // getJSONObject throws when "body" is missing. The catch then leads to the default
                // invite text, the same text used for an empty subtitle.
                String body = jsonObject.getJSONObject("body").optString("subTitle");
                return TextUtils.isEmpty(body) ? "邀请你加入房间" : body;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "邀请你加入房间";
        } else if (custom.contains("CustomGiveVip")) {
            try {
                JSONObject jsonObject = new JSONObject(custom);
                String body = jsonObject.getJSONObject("body").optString("title");
                return TextUtils.isEmpty(body) ? "[赠送VIP]" : body;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[赠送VIP]";
        } else if (custom.contains("CustomGiveProp")) {
            try {
                JSONObject jsonObject = new JSONObject(custom);
                String body = jsonObject.getJSONObject("body").optString("title");
                return TextUtils.isEmpty(body) ? "[收到道具]" : body;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[收到道具]";
        } else if (custom.contains("TipsInteractToUserButton") || custom.contains("TipsNotGoldButton")) {
            //普通提示
            try {
                AppLog.logDebug("当前协议内容报错：" + custom);
                // Unlike the other branches, this one has no fallback label: it returns
                // body.shortMsg, or null when the body is missing or parsing fails.
                TipsMsgBean tipsMsgBeans = new Gson().fromJson(custom, TipsMsgBean.class);
                if (tipsMsgBeans == null || tipsMsgBeans.body == null) return null;
                return tipsMsgBeans.body.shortMsg;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else if (custom.contains("Brainteasers")) {
            return "[脑筋急转弯]";
        } else if (custom.contains("Custom_Exchange_Pictures")) {
            return "[以图换图]";
        } else if (custom.contains("Custom_Card")) {
            try {
                // Any failure, including a null bean whose getBody call throws, lands in the catch
                // and ends at the generic card label.
                CardBean cardBean = JsonUtil.INSTANCE.fromJson(custom, CardBean.class);
                CardBodyBean body = cardBean.getBody();
                if (body != null) {
                    String subTitle = body.getSubTitle();
                    if (!TextUtils.isEmpty(subTitle)) {
                        return subTitle;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[卡片消息]";
        } else if (custom.contains("TrueWord")) {
            return "[真心话]";
        } else if (custom.contains("TacitQA")) {
            // A malformed TacitQA payload, or one with no body, shows the generic label.
            QuestionBean chatSubscribeBean = null;
            try {
                chatSubscribeBean = new Gson().fromJson(custom, QuestionBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (chatSubscribeBean == null || chatSubscribeBean.body == null
                    || chatSubscribeBean.body.answer == null || chatSubscribeBean.body.answer.equals("")) {
                return "[默契问答]";
            } else {
                // The preview is the question immediately followed by the answer, with no
                // separator between them.
                return chatSubscribeBean.body.question + chatSubscribeBean.body.answer;
            }
        } else if (custom.contains("Custom_Intimacy")) {
            //甜蜜空间
            SweetSpace callLoggerBean = null;
            try {
                callLoggerBean = new Gson().fromJson(custom, SweetSpace.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed parse leaves callLoggerBean null. That case and a null body both reach the
            // sweet-space label through the empty subtitle.
            SweetBodySpace body = callLoggerBean == null ? null : callLoggerBean.getBody();
            String subTitle = null;
            if (body != null) {
                subTitle = body.getSubTitle();
            }
            return TextUtils.isEmpty(subTitle) ? "[甜蜜空间]" : subTitle;
        } else if (custom.contains("SilkBag")) {
            return "[恭喜你们获得一个升温锦囊]";
        } else if (custom.contains("CustomTips")) {
            AppLog.logDebug("消息列表--自定义消息= " + custom);
            CustomTipsBean customTipsBean = null;
            try {
                customTipsBean = new Gson().fromJson(custom, CustomTipsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An unparseable payload gives an empty preview here rather than a label.
            if (customTipsBean == null || customTipsBean.body == null) {
                return "";
            }
            // The side is chosen by isMessageSender, and each side prefers its short tip. The
            // fallback full tip is returned as it is, even if it is empty or null.
            if (message.isMessageSender()) {
                if (!TextUtils.isEmpty(customTipsBean.body.senderShortTip)) {
                    return customTipsBean.body.senderShortTip;
                } else {
                    return customTipsBean.body.senderTips;
                }
            } else {
                if (!TextUtils.isEmpty(customTipsBean.body.receiverShortTip)) {
                    return customTipsBean.body.receiverShortTip;
                } else {
                    return customTipsBean.body.receiverTips;
                }
            }
        } else if (custom.contains("chatGift")) {
            // The gift JSON is taken from the nested "videoGift" and then "data" sections. When
            // the sender is not the current user, the sender's nickname is put in front. Example:
            // gift "A" with count 3 gives "送出[Ax3]" for our own gift and "<nick>送出[Ax3]" for
            // anyone else.
            String giftContent = CommonUtils.extractGiftData(custom, "videoGift");
            giftContent = CommonUtils.extractGiftData(giftContent, "data");
            if (giftContent != null) {
                GiftMsg giftMsg = null;
                try {
                    giftMsg = JsonUtil.INSTANCE.fromJson(giftContent, GiftMsg.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<FamilyGiftUser> sendGiftUserList = giftMsg == null ? null : giftMsg.getSendGiftUserList();
                if (sendGiftUserList != null && !sendGiftUserList.isEmpty()) {
                    String giftDetailStr = "送出[" + giftMsg.getGiftName() + "x" + giftMsg.getGiftNum() + "]";
                    long senderId = CommonUtils.parseLongSafe(giftMsg.getSenderId());
                    String senderNick = giftMsg.getSenderName();
                    //非『我们』发送的礼物，需要显示发出的姓名
                    if (!UserRemarkCache.isCurrentUser(senderId)) {
                        senderNick += giftDetailStr;
                        return senderNick;
                    } else {
                        return giftDetailStr;
                    }
                }
            }
            return "[收到礼物]";
        } else if (custom.contains("SameCity")) {
            // Returns the raw payload, which getConversationLastContent lets through despite its
            // braces.
            return custom;
        } else if (custom.contains("系统风险提示#&")) {
            return "[系统风险提示]";
        } else if (custom.contains("恭喜你们亲密度已达")) {
            return "[恭喜解锁]";
        } else if (custom.contains("剩余聊天次数") || custom.contains("chatSendPhone")) {
            return "[提示消息]";
        }
        // Contact labels are tried only after none of the keyword branches above matched.
        String contentContact = parseContact(custom);
        if (!TextUtils.isEmpty(contentContact)) {
            return contentContact;
        }
        // Guard payloads always return here, including the raw payload for actions parseGuard does
        // not list, so they never reach the pat, risk-tip or intimacy checks. Action 12 returns
        // only when a festival subtitle is found; otherwise the checks continue.
        if (custom.contains("chatguard")) {
            return parseGuard(custom);
        } else if (custom.contains("\"action\":12")) {
            String festivalCardText = parseFestival(custom);
            if (!TextUtils.isEmpty(festivalCardText)) {
                return festivalCardText;
            }
        }
        // Actions 26, 27 and 31, and chatFirstPay, preview as the model's short tips when those
        // are non-empty.
        if (custom.contains("\"action\":26") || custom.contains("\"action\":27") || custom.contains("\"action\":31") || custom.contains("chatFirstPay")) {
            AppLog.logDebug("当前的自定义消息的内容--拍一拍--" + custom);
            String content = parsePaiPai(custom);
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
        }
        // 账号风险提示
        if (custom.contains("\"businessID\":\"chatRiskTip\"")) {
            // Only risk tips with action 34 or 35 are summarised, using shortTips from
            // MessageParser; if parsing fails, the checks continue.
            if (custom.contains("\"action\":34") || custom.contains("\"action\":35")) {
                TipsBean tipsBean = MessageParser.parseTipsJson(custom);
                if (tipsBean != null) {
                    AppLog.logFlow("加载聊天页面的消息 失败信息tips：" + tipsBean.shortTips);
                    AppLog.logFlow("加载聊天页面的消息 失败信息content：" + tipsBean.content);
                    return tipsBean.shortTips;
                }
            }
        }
        // 亲密度相关
        String intimacyMessage = IntimacyMessages.getIntimacyMessage(custom);
        if (!TextUtils.isEmpty(intimacyMessage)) {
            return intimacyMessage;
        }
        return custom;
    }


    /**
     * Parses only when both "action" and "businessID" appear in the text. It returns the model's
     * subtitle, or null when a key is missing or parsing throws, and the caller treats null and
     * empty the same way.
     */
    private static String parseFestival(String custom) {
        try {
            boolean check = custom.contains("action") && custom.contains("businessID");
            if (check) {
                CallModelTwo callModelTwo = new Gson().fromJson(custom, CallModelTwo.class);
                return callModelTwo.getSubTitle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String parseGuard(String custom) {
        // Maps guard actions 20 to 24 to fixed labels by substring match. Any other action returns
        // the payload unchanged.
        if (custom.contains("\"action\":20")) {
            return "[收到邀请守护]";
        } else if (custom.contains("\"action\":21")) {
            return "[收到邀请延长守护]";
        } else if (custom.contains("\"action\":22")) {
            return "[守护成功]";
        } else if (custom.contains("\"action\":23")) {
            return "[延长守护成功]";
        } else if (custom.contains("\"action\":24")) {
            return "[拒绝守护邀请]";
        } else {
            return custom;
        }
    }

    /**
     * 解析拍一拍内容
     */
    private static String parsePaiPai(String custom) {
        // Same guard and parse as parseFestival, but returns the model's shortTips, or null on a
        // missing key or parse failure.
        try {
            boolean check = custom.contains("action") && custom.contains("businessID");
            if (check) {
                CallModelTwo callModelTwo = new Gson().fromJson(custom, CallModelTwo.class);
                return callModelTwo.getShortTips();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Text messages that carry the same system markers as custom payloads collapse to the same
     * bracketed labels, so both forms preview alike. The checks run in order and the first match
     * wins; null text gives "".
     */
    private static String parseTextContent(TextElement textElement) {
        if (textElement == null) {
            return "";
        }
        AppLog.logDebug("缩略列表--文字消息= " + textElement.getTextContent());
        String content = textElement.getTextContent();
        AppLog.logDebug("自定义消息内容会话列表,text:" + content);
        if (content == null) {
            return "";
        }
        if (content.contains("恭喜你们亲密度已达")) {
            return "[恭喜解锁]";
        }
        if (content.contains("系统风险提示#&")) {
            return "[系统风险提示]";
        }
        if (content.contains("24小时未处理消息#&")) {
            return "[联系方式请求过期]";
        }
        if (content.contains("剩余聊天次数")) {
            return "[提示消息]";
        }
        return content;
    }

    /**
     * 规则排序：最后一条消息是自己发送的会话排在后面
     */
    private static int sortConversation(IMConversation current, IMConversation other) {
        // A conversation counts as self-sent when the SDK flag says so or isSelfSend finds it in
        // the cloud data. Boolean.compare orders false before true, so with (o1, o2) self-sent
        // conversations sort after the others. Example: current self-sent and other not gives
        // compare(true, false) = 1, which moves current later. If an exception occurs, the flags
        // keep whatever was set before it.
        boolean isCurrentSendGreet = false;
        boolean isOtherSendGreet = false;
        try {
            Message currentMessage = current.getLastMessage();
            Message otherMessage = other.getLastMessage();
            if (currentMessage != null) {
                isCurrentSendGreet = currentMessage.isMessageSender() || isSelfSend(current);
            }
            if (otherMessage != null) {
                isOtherSendGreet = otherMessage.isMessageSender() || isSelfSend(other);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.compare(isCurrentSendGreet, isOtherSendGreet);
    }

    /**
     * 是否需要展示特殊文本颜色
     *
     * @param conversation 会话
     */
    public static boolean specialTextColor(IMConversation conversation) {
        // Looks at the same last element that startParse previews. Only a custom element whose
        // JSON has both businessID and action can qualify, via the key "<businessID>_<action>".
        // Example: businessID "chatConfession" with action 12 gives "chatConfession_12", which is
        // in the list, so the method returns true.
        if (conversation == null) {
            return false;
        }
        Message message = conversation.getLastMessage();
        if (message == null) {
            return false;
        }
        List<MessageBaseElement> messageBaseElements = message.getMessageBaseElements();
        if (messageBaseElements == null) {
            return false;
        }
        int messageBaseElementSize = messageBaseElements.size();
        if (messageBaseElementSize <= 0) {
            return false;
        }
        MessageBaseElement baseElement = messageBaseElements.get(messageBaseElementSize - 1);
        AppLog.logDebug("缩略列表--消息类型--baseElement= " + baseElement);

        if (baseElement == null) {
            return false;
        }

        if (baseElement instanceof CustomElement) {

            byte[] data = ((CustomElement) baseElement).getData();
            if (data == null) {
                return false;
            }

            try {
                String custom = new String(data);

                boolean check = custom.contains("businessID") && custom.contains("action");
                if (check) {
                    JSONObject customJson = new JSONObject(custom);
                    int action = customJson.optInt("action");
                    String businessID = customJson.optString("businessID");
                    String actionKey = businessID + "_" + action;
                    if (specialTextColorList.contains(actionKey)) {
                        return true;
                    }
                }
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns "" for a null conversation; otherwise the preview comes from its last message.
     */
    private static String startParse(IMConversation conversation) {
        if (conversation == null) {
            return "";
        }
        return startParse(conversation.getLastMessage());
    }

    /**
     * 排序
     *
     * @param list         会话列表
     * @param sortCategory 当前排序类型
     */
    public static void startSortConversation(List<IMConversation> list, int sortCategory) {
        // Sorts the list in place. Pinned conversations come first. Then the mode applies: 2 puts
        // higher intimacy first, 3 puts online users first, 4 puts self-sent last, 5 puts
        // self-sent first, and any other value skips this step. After that comes newest
        // last-message time, then the larger orderKey. Any exception thrown by the sort is only
        // logged, and the list may be left partly reordered.
        try {
            list.sort((o1, o2) -> {
                // Any pair that involves a null counts as equal, so null entries keep no fixed
                // place.
                if (o1 == null || o2 == null) {
                    return 0;
                }
                boolean pinned1 = o1.isPinned();
                boolean pinned2 = o2.isPinned();
                // 一个置顶、一个不置顶：置顶排前面
                if (!pinned1 && pinned2) {
                    return 1;
                }
                if (pinned1 && !pinned2) {
                    return -1;
                }

                try {
                    //排序模式
                    if (sortCategory == 2) {
                        long intimacy1 = o1.getIntimacyNum();
                        long intimacy2 = o2.getIntimacyNum();
                        if (intimacy1 != intimacy2) {
                            return Long.compare(intimacy2, intimacy1);
                        }
                    } else if (sortCategory == 3) {
                        boolean online1 = o1.isOnline();
                        boolean online2 = o2.isOnline();
                        if (online1 != online2) {
                            return Boolean.compare(online2, online1);
                        }
                    } else if (sortCategory == 4) {
                        int greetTopSortResult = sortConversation(o1, o2);
                        if (greetTopSortResult != 0) {
                            return greetTopSortResult;
                        }
                    } else if (sortCategory == 5) {
                        // The arguments are swapped, which reverses sortConversation so that
                        // self-sent conversations come first.
                        int greetTopSortResult = sortConversation(o2, o1);
                        if (greetTopSortResult != 0) {
                            return greetTopSortResult;
                        }
                    }

                    // 比较最新消息的时间戳（降序，最新的在前）
                    Message msg1 = o1.getLastMessage();
                    Message msg2 = o2.getLastMessage();
                    long time2;
                    long time1;
                    if (msg1 != null) {
                        time1 = msg1.getTimestamp();
                    } else {
                        time1 = 0;
                    }

                    if (msg2 != null) {
                        time2 = msg2.getTimestamp();
                    } else {
                        time2 = 0;
                    }

                    // The activity-helper entry is placed by the time from BusinessHelper instead
                    // of by its message time.
                    if (o1.getFixedType() == ConversationHeadType.ACTIVITY_HELPER) {
                        time1 = BusinessHelper.getActivityHelperTime();
                    }

                    if (o2.getFixedType() == ConversationHeadType.ACTIVITY_HELPER) {
                        time2 = BusinessHelper.getActivityHelperTime();
                    }


                    // Falls through to orderKey only when both times are 0. Example: time1 = 0 and
                    // time2 = 5 give compare(5, 0) = 1, which places o1 after o2.
                    if (time1 != 0 || time2 != 0) {
                        return Long.compare(time2, time1);
                    }

                } catch (Exception e) {
                    // A failure in the mode or time comparison is logged, and the pair is then
                    // ordered by orderKey instead of aborting the sort.
                    e.printStackTrace();
                    AppLog.logFlow(TAG + "会话列表排序 异常timeStamp："+ e.getMessage());
                }


                try {
                    // 都没有时间戳时，根据 orderKey 降序（大的排前面）
                    return Long.compare(o2.getOrderKey(), o1.getOrderKey());

                }catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logFlow(TAG + "会话列表排序 异常OrderKey："+ e.getMessage());
                    return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow(TAG + "会话列表排序 异常："+ e.getMessage());
        }
    }

    /**
     * Appends @-me and @-all sequence numbers (types 1 and 2) that are not yet stored, and skips
     * duplicates with contains. Type 3 entries are not recorded. The list returned by DataUtil is
     * changed in place and written back only when something was added.
     */
    public static void storeConversationAtInfo(Conversation conversion) {
        //获取当前会话@信息
        List<ConversationAtInfo> conversationAtInfoList = conversion.getConversationAtInfoList();

        if (conversion.getConversationAtInfoList() != null) {
            String AT_CACHE_KEY = conversion.getGroupID() + "-AtInfo";
            //获取本地存储的@信息
            List<Long> seqList = DataUtil.getConversationAtSeqs(AT_CACHE_KEY);
            boolean isNeedUpdate = false;
            for (int i = 0; i < conversationAtInfoList.size(); i++) {
                ConversationAtInfo conversationAtInfo = conversationAtInfoList.get(i);
                if (conversationAtInfo.getAtType() == 2 || conversationAtInfo.getAtType() == 1) {
                    //记录尚未保存的@消息序列号
                    if (!seqList.contains(conversationAtInfo.getAtMessageSequence())) {
                        seqList.add(conversationAtInfo.getAtMessageSequence());
                        isNeedUpdate = true;
                    }

                }
            }
            if (isNeedUpdate) {
                DataUtil.saveConversationAtSeqs(AT_CACHE_KEY, seqList);
            }
        }
    }

    /**
     * 刷新会话信息
     *
     * @param conversation 会话
     */
    public static IntimacyLevelInfo updateConversation(IMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        String c2cUserID = conversation.getC2cUserID();
        // 亲密度信息
        IntimacyLevelInfo intimacyLevelInfo = GuardManager.getInstance().queryIntimacyInfo(c2cUserID);
        // 是否同城
        String key = FamilyConfigCache.INSTANCE.buildKey("key_same_city", conversation.getC2cUserID());
        boolean isSameCity = MmkvStore.INSTANCE.getBoolean(key, false);
        conversation.setSameCity(isSameCity);
        if (intimacyLevelInfo != null) {
            // Every field below overwrites the conversation with the cached value, including null
            // or empty values from the info object.
            conversation.setUserCoverIcon(intimacyLevelInfo.getUserCoverIcon());
            // 头像
            String avatar = intimacyLevelInfo.getAvatar();
            conversation.setAvatar(avatar);
            // 昵称
            String nickname = intimacyLevelInfo.getNickname();
            conversation.setNickname(nickname);
            // vip
            boolean vip = intimacyLevelInfo.getVip();
            conversation.setVip(vip);
            // svip
            boolean svip = intimacyLevelInfo.getSVip();
            conversation.setSVip(svip);
            // 是否打过招呼
            boolean hasTalk = intimacyLevelInfo.getHasTalk();
            conversation.setHasTalk(hasTalk);
            // 是否视频过
            boolean hasVideo = intimacyLevelInfo.getHasVideo();
            conversation.setHasVideo(hasVideo);
            // 亲密度值
            long intimacyNum = intimacyLevelInfo.getIntimacyNum();
            conversation.setIntimacyNum(intimacyNum);
            // 守护状态
            int guardState = intimacyLevelInfo.getGuardState();
            conversation.setGuardState(guardState);
            // 亲密度名称
            String intimacyName = intimacyLevelInfo.getIntimacyName();
            conversation.setIntimacyName(intimacyName);
            // 是否隐身，true：表示隐身，false：表示非隐身
            boolean hide = intimacyLevelInfo.getIsHide();
            conversation.setIsHide(hide);
            // 是否在线
            boolean online = intimacyLevelInfo.getOnline();
            conversation.setOnline(online);

            boolean hasVideoShow = intimacyLevelInfo.getHasVideoShow();
            conversation.setHasVideoShow(hasVideoShow);


            String labels = intimacyLevelInfo.getLabels();
            AppLog.logDebug("隐身状态= " + intimacyLevelInfo.getIsHide());
            AppLog.logDebug("获取亲密度 " + c2cUserID + "_" + labels);
            // Labels can only turn VIP on, never off. "svip" is checked first because that string
            // also contains "vip". Example: labels "svip,x" set only the SVIP flag.
            if (!TextUtils.isEmpty(labels)) {
                if (labels.contains("svip")) {
                    conversation.setSVip(true);
                } else if (labels.contains("vip")) {
                    conversation.setVip(true);
                }
            }
        } else {
            // With no cached info, only the guard state and intimacy name are reset; avatar,
            // nickname, online state and the rest keep their earlier values.
            conversation.setGuardState(0);
            conversation.setIntimacyName("");
        }
        // The same object, which may be null, is both stored on the conversation and returned.
        conversation.setIntimacyLevelInfo(intimacyLevelInfo);
        return intimacyLevelInfo;
    }

    /**
     * 消息解析
     *
     * @param message 消息
     */
    public static String startParse(Message message) {
        // Only the last element of the message is previewed. Example: a message with a text
        // element followed by an image shows "[图片]". Element types not handled below give "".
        if (message == null) {
            return "";
        }
        List<MessageBaseElement> messageBaseElements = message.getMessageBaseElements();
        if (messageBaseElements == null) {
            return "";
        }
        int messageBaseElementSize = messageBaseElements.size();
        AppLog.logDebug("当前消息的个数是：" + messageBaseElementSize);
        if (messageBaseElementSize <= 0) {
            return "";
        }
        MessageBaseElement baseElement = messageBaseElements.get(messageBaseElementSize - 1);
        AppLog.logDebug("缩略列表--消息类型--baseElement= " + baseElement);

        if (baseElement == null) {
            return "";
        }

        // This serialisation is used only for the debug log that follows.
        String json = new Gson().toJson(baseElement);
        AppLog.logDebug("自定义消息内容会话列表 start:" + baseElement.getElementType());
        AppLog.logDebug("自定义消息内容会话列表 start:" + json);
        // 根据消息元素的类型进行处理
        if (baseElement instanceof TextElement) {
            AppLog.logDebug("自定义消息内容会话列表 text");
            return parseTextContent((TextElement) baseElement);
        } else if (baseElement instanceof ImageElement) {
            return "[图片]";
        } else if (baseElement instanceof SoundElement) {
            return "[语音]";
        } else if (baseElement instanceof VideoElement) {
            return "[视频]";
        } else if (baseElement instanceof CustomElement) {
            AppLog.logDebug("自定义消息内容会话列表 custom");
            CustomElement customElement = (CustomElement) baseElement;

            return parseCustomContent(customElement, message);
        } else {
            AppLog.logDebug("自定义消息内容会话列表 end");
            return "";
        }
    }

}
