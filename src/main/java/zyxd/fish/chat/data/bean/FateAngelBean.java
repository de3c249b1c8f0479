/*
 * Public-field holder for the matchmaker note body: the general tip and each side's tips, each
 * with its own link list, the bottom buttons, and a start time with a lifetime.
 */
package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TipsHrefListBean;

import java.util.List;

/**
 * Matchmaker note ("FateAngel"): tips for each side with their links, and up to two buttons.
 * expireTime is in seconds from startTime (milliseconds).
 */
public final class FateAngelBean {
    public BodyBean body;

    public static final class BodyBean {
        public int type;
        public String textContent;
        public String icon;
        public String ttlIcon;
        public String tips;
        public List<TipsHrefListBean> tipsHrefList;
        public String senderTips;
        public String receiverTips;
        public String senderShortTip;
        public String receiverShortTip;
        public List<TipsHrefListBean> senderTipsHrefList;
        public List<TipsHrefListBean> receiverTipsHrefList;
        public List<BottomButtonList> bottomButtonList;
        public long startTime;
        /**
         * Example: with startTime 1000000 and expireTime 60, the note ends at 1000000 + 60 × 1000
         * = 1060000 ms.
         */
        public int expireTime;
    }

    /**
     * Each button has a type, a page and its label text.
     */
    public static final class BottomButtonList {
        public int type;
        public int page;
        public String content;
    }
}
