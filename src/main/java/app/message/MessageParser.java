/*
 * Static helpers that read a message's text or custom payload and turn JSON strings into call,
 * tips and local-data beans with Gson. getMessageText is the shared entry point: a text element
 * gives its text, a custom element gives its decoded bytes, and anything else gives an empty
 * string. Each parser returns null instead of throwing when the input is empty or Gson fails.
 */
package app.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import app.chat.helper.ImLogger;

import zyxd.fish.chat.data.bean.CallBean;
import zyxd.fish.chat.data.bean.MsgLocalBean;
import zyxd.fish.chat.data.bean.TipsBean;

public abstract class MessageParser {



    //通话
    public static CallBean parseCallBean(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ImLogger.logInfo("通话消息解析：" + content);
        try {
            // The raw text must contain both "businessID" and "timeout" before Gson runs; any
            // other payload returns null without being parsed.
            if (content.contains("businessID")) {
                if (content.contains("timeout")) {
                    CallBean callBean = new Gson().fromJson(content, CallBean.class);
                    if (callBean != null) {
                        // A bean is kept when it has a call description, or when it has none but
                        // calledTime is not -1; an empty description with calledTime -1 gives
                        // null.
                        if (TextUtils.isEmpty(callBean.getCallDesc())) {
                            if (callBean.getCalledTime() != -1) {
                                ImLogger.logInfo("通话消息解析成功2");
                                return callBean;
                            }
                        } else {
                            ImLogger.logInfo("通话消息解析成功1");
                            return callBean;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ImLogger.logInfo("通话消息解析失败1");
        }
        return null;
    }

    //自定义消息解析
    public static String getCustomContent(V2TIMMessage message) {
        String content = "";
        if (message == null) {
            return "";
        }
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem customElem = message.getCustomElem();
            if (customElem == null) return "";
            byte[] data = customElem.getData();
            // Bytes are decoded with the platform default charset; null or empty data leaves the
            // empty string.
            if (data != null && data.length > 0) {
                content = new String(data);
            }

        }
        return content;
    }

    public static String getMessageText(V2TIMMessage msgData) {
        if (null == msgData) {
            return "";
        }
        if (msgData.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            V2TIMTextElem textElem = msgData.getTextElem();
            // A text-type message with a null element falls through to getCustomContent, which
            // returns an empty string because the type is not custom.
            if (textElem != null) {
                return textElem.getText();
            }
        }
        return getCustomContent(msgData);
    }




    /**
     * 解析提示消息Tips
     */
    public static TipsBean parseTipsBean(V2TIMMessage msg) {
        // The text or custom payload is read through getMessageText, so the tips JSON may arrive
        // in either element type.
        String data = getMessageText(msg);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new Gson().fromJson(data, TipsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * json 格式转提示消息数据
     */
    public static TipsBean parseTipsJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, TipsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 本地自定义数据
     */
    public static MsgLocalBean getLocalMsgLocalBean(V2TIMMessage msg) {
        // msg must not be null. Only strings containing "{" are parsed, so a plain marker such as
        // "open_silk_bag" yields null.
        String customData = msg.getLocalCustomData();
        if (!TextUtils.isEmpty(customData)) {
            if (customData.contains("{")) {
                try {
                    return new Gson().fromJson(customData, MsgLocalBean.class);
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }

        }
        return null;
    }

    /**
     * 云端自定义数据
     */
    public static MsgLocalBean getCloudMsgLocalBean(V2TIMMessage msg) {
        // Follows the same rules as the local variant, applied to the cloud custom data.
        String customData = msg.getCloudCustomData();
        if (!TextUtils.isEmpty(customData)) {
            if (customData.contains("{")) {
                try {
                    return new Gson().fromJson(customData, MsgLocalBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
