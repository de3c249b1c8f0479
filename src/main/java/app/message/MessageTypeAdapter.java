/*
 * Chooses the UI type number for a message in this order: a type cached in the message's local
 * custom data, then a plain element type of 1, 4 or 3, then content matching in
 * MessageTypeMatcher. The matcher writes its result back into local custom data, so later loads of
 * the same message stop at the cache.
 */
package app.message;

import android.text.TextUtils;

import app.util.AppLog;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.chat.helper.ImLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import zyxd.fish.chat.data.bean.MsgLocalBean;

/**
 * 消息ui 类型适配
 */
public abstract class MessageTypeAdapter {

    /**
     * Raw list of boxed Integers; contains(int) autoboxes, so element types compare by value.
     */
    private static final List localTypes = new ArrayList();

    static {
        localTypes.add(1); //文本
        localTypes.add(4); //语音
        localTypes.add(3); //图片
    }

    /**
     * 消息类型适配
     */
    public static int resolveMessageType(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage == null) return 0;
        int msgType = 0;
        //消息类型解析，本地
        int resLocal = parseLocalType(v2TIMMessage);
        ImLogger.logInfo("消息加载，根据本地内容适配解析结果：" + resLocal);
        // Cached types 1 and 2, and no cache at all, fall back to the element type; any other
        // cached value, such as 12 for status 6, is returned at once.
        if (resLocal == 0 || resLocal == 2 || resLocal == 1) {
            //解析基本类型
            msgType = v2TIMMessage.getElemType();
            if (localTypes.contains(msgType)) {
                ImLogger.logInfo("消息加载，根据基本信息类型适配：" + msgType);
                return msgType;
            }
        } else {
            ImLogger.logInfo("消息加载，根据本地内容适配：" + resLocal);
            return resLocal;
        }

        //解析消息内容
        String localCustomData = v2TIMMessage.getLocalCustomData();
        // The exact marker seeds 47, which the matcher returns unchanged if nothing else matches.
        if (Objects.equals(localCustomData, "open_silk_bag")) {
            // 打开了 丝绸礼包
            msgType = 47;
        }
        msgType = MessageTypeMatcher.resolveType(v2TIMMessage, msgType);
        ImLogger.logInfo("消息加载，根据消息内容适配解析结果：" + msgType);
        if (msgType != 0) {
            ImLogger.logInfo("消息加载，根据消息内容适配：" + msgType);
            return msgType;
        }
        ImLogger.logInfo("消息加载，默认适配：" + msgType);
        return msgType;
    }


    /**
     * 本地数据解析
     */
    private static int parseLocalType(V2TIMMessage msg) {
        try {
            //如果是被撤回的消息，无需解析
            if (msg.getStatus() == 6) {
                return 12;
            }
            String customData = msg.getLocalCustomData();
            AppLog.logFlow("消息加载 localCustomData：" + customData);
            if (!TextUtils.isEmpty(customData)) {
                if (customData.contains("{")) {
                    MsgLocalBean bean = new Gson().fromJson(customData, MsgLocalBean.class);
                    // If Gson returns a null bean, this line throws and the exception is caught,
                    // giving 0 like any other parse failure.
                    int msgType = bean.msgType;
                    if (msgType != 0) {
                        return msgType;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


}
