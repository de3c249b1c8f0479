package zyxd.fish.chat.data.bean;

/**
 * Tip message payload: businessID and action pick the tip; the view fields describe a guard offer.
 */
public final class TipsBean {
    public String businessID;
    public int action;
    public String content;
    public String shortTips;
    public int viewGold;
    public String viewPrice;
    public int viewDays;
    public int goodsId;
}
