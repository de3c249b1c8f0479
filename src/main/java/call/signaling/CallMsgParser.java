/*
 * Turns the data string of a signaling invitation into a CallInfo, or null when the string is
 * empty, malformed or not a call invite. Strings containing 'cmd' take the nested JSON path and
 * all others the flat one; the call flow then reads channel ID, status, start and end time, and
 * URL from the result.
 */
package call.signaling;

import android.text.TextUtils;

import app.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CallMsgParser {

    /**
     * 入口：解析邀请信息
     */
    public static CallInfo parseInvite(String data, String callUserId) {
        if (TextUtils.isEmpty(data)) return null;
        // Any occurrence of 'cmd', even inside a value, selects the new format.
        return data.contains("cmd") ? parseNewFormat(data) : parseOldFormat(data);
    }


    /***
     * 解析 新版信息
     */
    private static CallInfo parseNewFormat(String data) {
        try {
            AppLog.logFlow("RECEIVER_MSG_parseByNewVer:" + data);
            JSONObject receiverMsg = new JSONObject(data);
            String businessID = receiverMsg.optString("businessID");
            int calltype = receiverMsg.optInt("call_type");
            long callEnd = receiverMsg.optLong("call_end");

            // The inner payload is a JSON string under 'data'. If it is missing or not JSON, the
            // JSONException makes the method return null.
            JSONObject carryMsg = new JSONObject(receiverMsg.optString("data"));
            String cmd = carryMsg.optString("cmd");
            long startCallTime = carryMsg.optLong("startCallTime");
            AppLog.logFlow("onReceiveNewInvitation，inviteID:拨打电话时间：" + startCallTime);
            CallInfo callInfo = new CallInfo();
            JSONArray userIDs = carryMsg.optJSONArray("userIDs");
            // The URL is set only when there is exactly one user ID.
            if (userIDs != null && userIDs.length() == 1) {
                Object get = userIDs.get(0);
                if (get != null) {
                    callInfo.setUrl(get.toString());
                }
            }
            // call_end is stored as start time, so a positive value makes handleNewInvitation
            // treat the invite as a hangup; startCallTime is stored as end time and used for the
            // staleness check.
            callInfo.setStartTime(callEnd);
            callInfo.setName(businessID);
            callInfo.setStatus(calltype);
            callInfo.setChannelId(cmd);
            callInfo.setEndTime(startCallTime);
            return callInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 解析 老版信息
     */
    private static CallInfo parseOldFormat(String data) {
        try {
            AppLog.logFlow("RECEIVER_MSG_parseByOldVer:" + data);
            JSONObject callData = new JSONObject(data);
            String businessID = callData.optString("businessID");
            AppLog.logError("IM初始化流程 businessID:" + businessID);

            // Only the 'av_call' business ID counts as a call.
            if (!TextUtils.equals(businessID, "av_call")) {
                AppLog.logError("IM初始化流程 businessID:1");
                return null;
            }
            // A positive call_end returns a 'hangup' info carrying it as start time, before any
            // other field is checked.
            int callEnd = callData.optInt("call_end");
            if (callEnd > 0) {//表示挂断电话
                CallInfo bean = new CallInfo();
                bean.setChannelId("hangup");
                bean.setStartTime(callEnd);
                return bean;
            }
            // Looks for 'action' anywhere in the raw string; when it is present the action must be
            // 1.
            if (data.contains("action")
                    && callData.optInt("action") != 1) {
                AppLog.logError("IM初始化流程 businessID:2");
                return null;
            }
            int callType = callData.optInt("call_type");
            String roomID = callData.optString("str_room_id");
            if (TextUtils.isEmpty(roomID)) {
                AppLog.logError("IM初始化流程 businessID:3");
                return null;
            }
            // Room ID must split on '_' into exactly two parts, and the second becomes the URL,
            // e.g. 'room_42' gives '42'.
            String[] split = roomID.split("_");
            if (split.length != 2) {
                AppLog.logError("IM初始化流程 businessID:4");
                return null;
            }
            String url = split[1];
            AppLog.logError("IM初始化流程 businessID:5:" + url);
            CallInfo callInfo = new CallInfo();
            callInfo.setStatus(callType);
            callInfo.setUrl(url);
            callInfo.setChannelId("videoCall");
            return callInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
