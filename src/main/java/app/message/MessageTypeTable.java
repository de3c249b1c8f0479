/*
 * Holds fixed lookup tables of message type numbers, plus prompt texts keyed by type, filled once
 * in the static block and reached through the single INSTANCE. The getters hand out the shared
 * mutable collections themselves, so a change made by one caller is seen by every other caller.
 * isKnownType checks only the sendable list.
 */
package app.message;

import java.util.ArrayList;
import java.util.HashMap;

public final class MessageTypeTable {
    /**
     * INSTANCE is built before the collection fields below are initialized, so the empty
     * constructor must not touch them or it would see null.
     */
    public static final MessageTypeTable INSTANCE = new MessageTypeTable();


    /**
     * 提示消息文案
     */
    private static final HashMap tips = new HashMap();

    /**
     * Some numbers here, such as 47 and 1002, are the ones MessageTypeAdapter and
     * MessageTypeMatcher produce.
     */
    private static final ArrayList customTypes = new ArrayList();

    /**
     * Also receives 1001, the type MessageTypeMatcher maps "Live_Assistant" to.
     */
    private static final ArrayList specialTypes = new ArrayList();

    //已知消息类型
    private static final ArrayList sendableTypes = new ArrayList();

    private MessageTypeTable() {

    }

    public final HashMap getTips() {
        return tips;
    }


    public final ArrayList getSpecialTypes() {
        return specialTypes;
    }

    public final ArrayList getCustomTypes() {
        return customTypes;
    }


    public final boolean isKnownType(int type) {
        // Uses a boxed contains check: any value outside the fifteen listed, including 12 and
        // 1001, returns false.
        return sendableTypes.contains(type);
    }

    //消息类型
    static {
        //基本消息类型
        sendableTypes.add(1);
        sendableTypes.add(4);
        sendableTypes.add(2);
        sendableTypes.add(3);
        sendableTypes.add(5);

        // 扩展消息
        sendableTypes.add(7);
        sendableTypes.add(44);
        sendableTypes.add(46);
        sendableTypes.add(56);
        sendableTypes.add(45);
        sendableTypes.add(60);
        sendableTypes.add(53);
        sendableTypes.add(61);
        sendableTypes.add(64);
        sendableTypes.add(65);

        customTypes.add(2);
        customTypes.add(1);
        customTypes.add(4);
        customTypes.add(11);
        customTypes.add(47);
        customTypes.add(49);
        customTypes.add(51);
        customTypes.add(5);
        customTypes.add(6);
        customTypes.add(45);
        customTypes.add(3);
        customTypes.add(7);
        customTypes.add(15);
        customTypes.add(55);
        customTypes.add(52);
        customTypes.add(43);
        customTypes.add(38);
        customTypes.add(42);
        customTypes.add(12);
        customTypes.add(44);
        customTypes.add(40);
        customTypes.add(39);
        customTypes.add(48);
        customTypes.add(41);
        customTypes.add(46);
        customTypes.add(28);
        customTypes.add(29);
        customTypes.add(30);
        customTypes.add(31);
        customTypes.add(18);
        customTypes.add(32);
        customTypes.add(17);
        customTypes.add(56);
        customTypes.add(57);
        customTypes.add(58);
        customTypes.add(59);
        customTypes.add(60);
        customTypes.add(53);
        customTypes.add(61);
        customTypes.add(62);
        customTypes.add(64);
        customTypes.add(65);
        customTypes.add(1002);

        //特殊事件
        specialTypes.add(2);
        specialTypes.add(1);

        //聊天室助手消息
        specialTypes.add(1001);

        specialTypes.add(64);

        specialTypes.add(7);

        specialTypes.add(49);


        //20	已向对方发送填写联系方式,请等待对方填写
        tips.put(20, "已向对方发送填写邀请，请等待对方填写");
        tips.put(21, "已向对方发送交换申请，对方通过后，即可交换联系方式。");
        tips.put(22,"已向对方发送联系方式");
        tips.put(23, "我想和你交换联系方式，发现你还没填写哦");
        tips.put(24, "我发起了交换联系方式请求");
        tips.put(25, "这是我的联系方式哦，很高兴认识你");

        //17 风险检测提示
        tips.put(17, "如果对方存在广告、诱导您去其他平台等行为，请立刻右上角举报哦！");

        tips.put(18, "聊天过程中请勿相信加微信、QQ、电话号码等联系方式或金钱 转账、谨防上当受骗！");

        //28 守护提示
        tips.put(28, "对方邀请您成为她的守护伴侣守护她");

        //29 续守护提示
        tips.put(29, "对方邀请您延长她的守护伴侣守护她");

        //38 风险检测提示
        tips.put(38, "聊天过程中请勿相信加微信、QQ、电话号码等联系方式或金钱转账，谨防上当受骗！查看防骗指南");
        //39 风险提示
        tips.put(39, "您和对方还不太熟悉，贸然发送联系方式有较大风险");
        //42 屏蔽提示
        tips.put(42, "如聊天中提及送礼解锁联系方式等内容请勿相信！平台不会屏蔽用户发联系方式，更不会以送礼为条件解锁任何内容，请核实情况，谨防诈骗。");

    }

}
