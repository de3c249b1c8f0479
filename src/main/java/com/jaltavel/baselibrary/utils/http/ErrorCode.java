/*
 * Holds the integer result codes that server responses use for specific failures, such as missing
 * real-name or voice verification, low balance, full rooms and voice-room states.
 */
package com.jaltavel.baselibrary.utils.http;

/*
 * 接口的错误码
 *
 */
public final class ErrorCode {

    public static final ErrorCode INSTANCE = new ErrorCode();

    /*用户未实名*/
    public static final int CODE_REAL_NAME_VERIFICATION = 10;

    /*未真人语音认证*/
    public static final int CODE_REAL_PERSON_VERIFICATION = 9;

    /*圆币不足*/
    public static final int CODE_BALANCE_INSUFFICIENT = 5;

    /*房间最大人数，显示弹窗提示*/
    public static final int CODE_FAMILY_JOIN_DIALOG = 105;

    /*房间最大人数，显示弹窗提示*/
    public static final int CODE_FAMILY_JOIN_CHECK_DIALOG = 106;

    /*战队语音房不存在*/
    public static final int CODE_FAMILY_VOICE_ROOM_NONENTITY = 3001;

    /*房间已结束*/
    public static final int CODE_FAMILY_VOICE_ROOM_FINISH = 3008;

    /*重复创建战队语音房*/
    public static final int CODE_FAMILY_VOICE_ROOM_CREATE_REPEAT = 3028;

    /*房间已被解散*/
    public static final int CODE_FAMILY_VOICE_ROOM_DISSOLVE = 3030;

    /*房间版本过低，请重启APP*/
    public static final int CODE_FAMILY_VOICE_ROOM_VERSION_LOW = 3038;

    /*黑名单：您已被拉黑，无法进入房间*/
    public static final int CODE_FAMILY_VOICE_ROOM_BLACK = 3035;

    /*主播黑名单：您已被主播踢出房间或拉黑*/
    public static final int CODE_FAMILY_VOICE_ROOM_KILL = 3036;

    /**
     * Private, so INSTANCE is the only object of this class and callers read the static constants.
     */
    private ErrorCode() {

    }

}
