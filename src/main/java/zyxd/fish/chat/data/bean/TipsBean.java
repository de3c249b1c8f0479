/*
 * Public-field holder for tip payloads; only intimacy is private, and it is read through
 * getIntimacy with no setter in this class.
 */
package zyxd.fish.chat.data.bean;

/**
 * Tip message payload: businessID and action pick the tip; the view fields describe a guard offer;
 * tip (or tips) is the text of a tip message and intimacy the pair's intimacy it reports.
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
    public String tip;
    public String tips;
    private long intimacy;

    public long getIntimacy() {
        return intimacy;
    }
}
