/*
 * Holds a custom tips message: a type string plus a body. The body has separate sender and
 * receiver texts in long and short forms, a list of TipsHrefListBean entries for each side, and a
 * welcome flag.
 */
package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.TipsHrefListBean;

import java.util.List;

public final class CustomTipsBean {
    private String type;

    public final String getType() {
        return type;
    }

    public final void setType(String str) {
        type = str;
    }

    /**
     * body is public and stays null until assigned.
     */
    public BodyBean body;

    public static final class BodyBean {
        public String receiverTips;
        public String senderTips;
        public String receiverShortTip;
        public String senderShortTip;
        private boolean isWelcomeTips;
        /**
         * The getters return the very list objects that were set, so changes made through a
         * returned list show up in the bean.
         */
        private List<TipsHrefListBean> receiverTipsHrefList;
        private List<TipsHrefListBean> senderTipsHrefList;

        public final List<TipsHrefListBean> getReceiverTipsHrefList() {
            return receiverTipsHrefList;
        }

        public final List<TipsHrefListBean> getSenderTipsHrefList() {
            return senderTipsHrefList;
        }

        public final boolean isWelcomeTips() {
            return isWelcomeTips;
        }

        public final void setReceiverTipsHrefList(List<TipsHrefListBean> list) {
            receiverTipsHrefList = list;
        }

        public final void setSenderTipsHrefList(List<TipsHrefListBean> list) {
            senderTipsHrefList = list;
        }

        public final void setWelcomeTips(boolean welcomeTips) {
            isWelcomeTips = welcomeTips;
        }
    }
}
