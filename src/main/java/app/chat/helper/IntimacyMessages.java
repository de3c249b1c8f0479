/*
 * Turns server intimacy-upgrade notices into display text announcing levels 1 to 9 and what each
 * unlocks. Lookup is by exact string in a fixed table. Any text that is empty or not in the table
 * yields an empty string, never null.
 */
package app.chat.helper;

import android.text.TextUtils;

import app.util.AppLog;

import java.util.HashMap;

public abstract class IntimacyMessages {
    /**
     * Keys must match the whole incoming text exactly, brackets included; the map is never changed
     * after the static block.
     */
    private static final HashMap<String, String> messageMap = new HashMap<>();

    static {
        messageMap.put("恭喜你们达成【美好初遇】亲密关系", "[恭喜升级]亲密等级升级到Lv1级，解锁视频通话功能");
        messageMap.put("恭喜你们达成【怦然心动】亲密关系", "[恭喜升级]亲密等级升级到Lv2级，解锁发图片功能");
        messageMap.put("恭喜你们达成【倾心相知】亲密关系", "[恭喜升级]亲密等级升级到Lv3级");
        messageMap.put("恭喜你们达成【心心相惜】亲密关系", "[恭喜升级]亲密等级升级到Lv4级");
        messageMap.put("恭喜你们达成【情意绵绵】亲密关系", "[恭喜升级]亲密等级升级到Lv5级，解锁视频亲密礼物");
        messageMap.put("恭喜你们达成【柔情蜜意】亲密关系", "[恭喜升级]亲密等级升级到Lv6级");
        messageMap.put("恭喜你们达成【如胶似漆】亲密关系", "[恭喜升级]亲密等级升级到Lv7级，获得专属勋章");
        messageMap.put("恭喜你们达成【比翼双飞】亲密关系", "[恭喜升级]亲密等级升级到Lv8级，获得专属勋章");
        messageMap.put("恭喜你们达成【日久天长】亲密关系", "[恭喜升级]亲密等级升级到Lv9级，获得专属勋章");
    }

    public static String getIntimacyMessage(String str) {
        if (TextUtils.isEmpty(str)) {
            AppLog.logFlow("获取等级亲密：empty");
            return "";
        }
        // contains() cheaply excludes unrelated text without logging; text carrying the phrase but
        // differing in any character, such as an extra space, logs "not contain key" and returns
        // "".
        if (str.contains("恭喜你们达成【")) {
            if (messageMap.containsKey(str)) {
                AppLog.logFlow("获取等级亲密,content:" + messageMap.get(str));
                return messageMap.get(str);
            } else {
                AppLog.logFlow("获取等级亲密：not contain key");
                return "";
            }
        } else {
            return "";

        }


    }
}
