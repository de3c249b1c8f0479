/*
 * Inspects incoming IM messages for call invitations. handleCustomMessage looks only at the first
 * element and passes it on when it is a CustomElement. parseInviteMessage drops stale messages,
 * toggles AppConfig.cameraClosed for two fixed payloads, and otherwise reads the payload as JSON.
 * A "videoCall" command produces the string inviteId_callType, which goes to ObjectCallbackHolder.
 */
package app.manager;

import android.text.TextUtils;

import app.util.AppConfig;
import app.util.AppLog;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InviteMessageParser {

    public static void handleCustomMessage(Message message) {
        if (message == null) return;

        List<MessageBaseElement> elements = message.getMessageBaseElements();
        if (elements == null || elements.size() == 0) return;

        MessageBaseElement first = elements.get(0);
        if (first == null) return;

        if (first instanceof CustomElement) {
            parseInviteMessage(message, (CustomElement) first);
        }
    }

    private static void parseInviteMessage(Message message, CustomElement customElement) {
        byte[] imData = customElement.getData();
        if (imData == null) return;

        long msgTime = message.getTimestamp();
        long nowTime = System.currentTimeMillis();
        if (String.valueOf(msgTime).length() == 10) {
            nowTime /= 1000L;
        }

        // Messages 30 or more seconds old are dropped, in msgTime's unit: seconds for 10-digit
        // values, otherwise milliseconds.
        if (nowTime - msgTime >= (String.valueOf(msgTime).length() == 10 ? 30L : 30000L)) return;

        // The bytes are decoded with the platform default charset.
        String payload = new String(imData);
        // The two fixed payloads only flip the camera flag. They are not JSON, so the parse below
        // throws JSONException for them, which is caught and printed.
        if ("gbsxt".equals(payload)) {
            AppConfig.cameraClosed = true;
        }
        if ("dksxt".equals(payload)) {
            AppConfig.cameraClosed = false;
        }

        AppLog.logFlow("当前是否是关闭摄像头：" + AppConfig.cameraClosed);

        if (TextUtils.isEmpty(payload)) return;

        try {
            JSONObject json = new JSONObject(payload);
            String inviteId = json.optString("inviteID");
            AppLog.logFlow("用户邀请的id:" + inviteId);
            if (TextUtils.isEmpty(inviteId)) return;

            String callInfo = json.optString("data");
            AppLog.logFlow("用户邀请的callInfo:" + callInfo);
            if (TextUtils.isEmpty(callInfo)) return;

            // The call details sit in the "data" field as a JSON string. When they carry no cmd,
            // it is looked up one level deeper, in their own "data" string.
            JSONObject callJson = new JSONObject(callInfo);
            int callType = callJson.optInt("call_type");
            String cmd = callJson.optString("cmd");
            if (TextUtils.isEmpty(cmd)) {
                String inner = callJson.optString("data");
                // If the inner "data" is missing, optString gives "", and the JSONObject
                // constructor throws, so the parse ends in the catch.
                cmd = new JSONObject(inner).optString("cmd");
            }

            AppLog.logFlow("用户邀请的cmd:" + cmd);
            if ("videoCall".equals(cmd)) {
                // For example, inviteID "abc" with call_type 2 dispatches "abc_2"; a missing
                // call_type gives 0.
                String result = inviteId + "_" + callType;
                ObjectCallbackHolder.dispatchObject(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
