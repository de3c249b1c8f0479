/*
 * Infers a message's type from its content. Filtered strings give -1 and call JSON gives 5 or 6. A
 * keyword found anywhere in the text gives its mapped type; otherwise the tips JSON fields
 * businessID and action build a lookup key into the same table. Keyword and tips matches also try
 * to store the type and tip text in the message's local custom data via applyLocalData.
 * resolveType is the only public entry and returns the incoming msgType when nothing matches.
 */
package app.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.chat.helper.ImLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import zyxd.fish.chat.data.bean.CallBean;
import zyxd.fish.chat.data.bean.MsgLocalBean;
import zyxd.fish.chat.data.bean.TipsBean;

public abstract class MessageTypeMatcher {


    /**
     * The keys serve two lookups: matchKeyword tests each one as a substring of the raw content,
     * while resolveTipsType builds businessID_action or businessID_action_isSelf keys. Values are
     * type numbers, and several are shared (38, 48, 53).
     */
    private static final Map keywordTypes = new HashMap<String, Integer>();


    static {
        keywordTypes.put("chatGift_8", 7);
        keywordTypes.put("chatguard_20", 28);
        keywordTypes.put("chatguard_21", 29);
        keywordTypes.put("chatguard_22", 30);
        keywordTypes.put("chatguard_23", 31);
        keywordTypes.put("chatguard_24", 32);
        keywordTypes.put("chatSendPhone_29", 39);
        keywordTypes.put("chatSendPhone_30", 38);
        keywordTypes.put("chatShieldTip_31", 42);
        keywordTypes.put("chatFirstPay_32", 16);
        keywordTypes.put("chatFirstPay_33", 33);
        keywordTypes.put("chatRiskTip_35", 38);
        keywordTypes.put("chatRiskTip_34", 38);
        keywordTypes.put("fate_angle_timeout_36_true", 48);
        keywordTypes.put("fate_angle_timeout_36_false", 48);
        keywordTypes.put("交换联系方式服务协议", 26);
        keywordTypes.put("系统风险提示#&", 40);
        keywordTypes.put("FateAngel", 45);
        keywordTypes.put("TacitQA", 44);
        keywordTypes.put("Brainteasers", 46);
        keywordTypes.put("CustomTips", 49);
        keywordTypes.put("TrueWord", 56);
        keywordTypes.put("TipsInteractToUserButton", 51);
        keywordTypes.put("TipsNotGoldButton", 52);
        keywordTypes.put("Custom_GIF", 53);
        keywordTypes.put("Custom_GIF_FAMILY", 53);
        keywordTypes.put("SameCity", 57);
        keywordTypes.put("Custom_Card", 58);
        keywordTypes.put("Custom_Intimacy_Space", 59);
        keywordTypes.put("Custom_Intimacy_Card", 60);
        keywordTypes.put("CustomGiveVip", 61);
        keywordTypes.put("CustomGiveProp", 62);
        keywordTypes.put("Custom_Red_Packet", 64);
        keywordTypes.put("Custom_Exchange_Pictures", 65);
        keywordTypes.put("Live_Assistant", 1001);
        keywordTypes.put("Custom_Live_Invite_Card", 1002);
    }


    /**
     * A calledTime other than -1 gives 6, otherwise 5; parseCallBean only returns a bean with
     * calledTime -1 when that bean has a call description.
     */
    private static int resolveCallType(String content, int msgType) {
        int result = msgType;
        CallBean callBean = MessageParser.parseCallBean(content);
        if (callBean != null) {
            //通话
            if (callBean.getCalledTime() != -1) {
                //已经被拨打
                result = 6;
            } else {
                result = 5;
                //未拔到
            }
        }
        return result;
    }

    /**
     * 处理TIP消息提示类型
     */
    private static int resolveTipsType(
            V2TIMMessage v2TIMMessage,
            String content,
            int msgType
    ) {
        if (TextUtils.isEmpty(content)) {
            return msgType;
        }
        //根据关键字匹配当前消息类型
        int type = matchKeyword(v2TIMMessage, content, msgType);
        ImLogger.logInfo("消息加载，根据关键字匹配消息类型：" + type + "_" + msgType);

        ImLogger.logInfo("消息加载，根据关键字匹配消息类型：" + content);
        if (type != msgType) {
            return type;
        }

        //解析
        TipsBean tipsBean;
        try {
            tipsBean = new Gson().fromJson(content, TipsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            tipsBean = null;
        }
        if (tipsBean == null) {
            return msgType;
        }
        //获取类型
        int action = tipsBean.action;
        String businessID = tipsBean.businessID;
        //businessID 没有传，无效
        if (TextUtils.isEmpty(businessID)) {
            return msgType;
        }
        //提示消息无效
        if (action == 0) {
            return msgType;
        }


        // Example: businessID "chatguard" with action 21 from another sender tries
        // "chatguard_21_false", misses, then tries "chatguard_21" and gets 29.
        // "fate_angle_timeout" with action 36 sent by self hits "fate_angle_timeout_36_true" on
        // the first try.
        String key = businessID + "_" + action + "_" + v2TIMMessage.isSelf();
        if (!keywordTypes.containsKey(key)) {
            //不区分发送方再匹配一次
            key = businessID + "_" + action;
            if (!keywordTypes.containsKey(key)) {
                return msgType;
            }
        }
        Object idx = keywordTypes.get(key);
        if (idx == null) {
            return msgType;
        }
        type = (int) idx;

        long intmacy = tipsBean.getIntimacy();
        String tips = tipsBean.tip;
        if (TextUtils.isEmpty(tips)) {
            tips = tipsBean.tips;
        }

        ImLogger.logInfo("消息加载，加载提示消息内容:" + tips);

        ImLogger.logInfo("消息加载，加载提示消息内容:" + content);

        // The final key can equal "chatShieldTip_31" only through the suffix-free lookup. A
        // shortTips of "[x]" has all its brackets stripped and is put in front, giving "x："
        // followed by the tip.
        boolean isCodeTips = "chatShieldTip_31".equals(key);
        if (isCodeTips) {
            String shortTips = tipsBean.shortTips;
            if (!TextUtils.isEmpty(shortTips) && shortTips.contains("[") && shortTips.contains("]")) {
                tips = shortTips.replace("[", "").replace("]", "") + "：" + tips;
            }
        }
        //赋值消息类型
        applyLocalData(v2TIMMessage, type, tips, intmacy);
        return type;
    }

    /**
     * 已知消息类型，匹配
     * */
    private static int matchKeyword(V2TIMMessage msg, String data, int msgType) {
        // HashMap iteration order is unspecified, so when the content contains several keys, which
        // one is returned is not fixed. "Custom_GIF" inside "Custom_GIF_FAMILY" gives 53 either
        // way.
        for (String key : (Set<String>) keywordTypes.keySet()) {
            if (data.contains(key)) {
                Object find = keywordTypes.get(key);
                ImLogger.logInfo("消息加载，通过关键字符解析消息类型：" + key);
                if (find != null) {
                    msgType = (int) find;
                    ImLogger.logInfo("消息加载，通过关键字符解析消息类型,msgType：" + msgType);
                    //赋值类型到本地消息数据
                    applyLocalData(msg, msgType, data, 0);
                    return msgType;
                }
            }
        }
        return msgType;
    }

    /**
     * 解析消息内容对应的消息类型
     *
     * @param v2TIMMessage 消息体
     * @param msgType      消息类型
     * @return 返回最新的消息类型
     */
    public static int resolveType(V2TIMMessage v2TIMMessage, int msgType) {
        int result = -1;
        try {
            String data = MessageParser.getMessageText(v2TIMMessage);
            ImLogger.logInfo("消息加载，内容" + data);
            if (TextUtils.isEmpty(data)) {
                ImLogger.logInfo("消息加载，内容解析 content=null [return]：");
                return msgType;
            }
            // 过滤以下消息不加载
            if (data.contains("gameGifType") || data.equals("dksxt") || data.equals("gbsxt") || data.equals("spbrl")) {
                return result;
            }
            //通话
            int res = resolveCallType(data, msgType);
            if (res != msgType) {
                ImLogger.logInfo("消息加载，解析通话事件：" + res);
                return res;
            }
            //类型2只保留 businessID 以 Custom 开头的消息
            result = resolveTipsType(v2TIMMessage, data, msgType);
            JSONObject jsonObject;
            // Result 2 survives only when msgType came in as 2 and nothing matched. It is kept if
            // the JSON businessID starts with "Custom", and becomes -1 otherwise. Non-JSON content
            // makes JSONObject throw, and the catch then returns 2.
            if (result == 2) {
                jsonObject = new JSONObject(data);
                String businessID = jsonObject.optString("businessID");
                if (businessID.startsWith("Custom")) {
                    return result;
                }
                return -1;
            } else {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception thrown before the tips step leaves -1 here.
        return result;
    }


    /**
     * 赋值本地云处理数据、以及消息类型
     */
    private static void applyLocalData(V2TIMMessage v2TIMMessage, int msgType, String tips, long intmacy) {

        //本地云处理的，不再处理
        if (!TextUtils.isEmpty(v2TIMMessage.getLocalCustomData())) {
            return;
        }
        //自定义GIF消息不处理
        if (msgType == 53) {
            return;
        }
        //消息内容为空，不处理
        if (TextUtils.isEmpty(tips)) {
            return;
        }

        //缓存到本地消息数据
        MsgLocalBean localBean = new MsgLocalBean();
        localBean.msgType = msgType;
        localBean.extra = tips;
        localBean.intimacy = intmacy;
        localBean.mark = String.valueOf(msgType);
        v2TIMMessage.setLocalCustomData(new Gson().toJson(localBean));

    }


}
