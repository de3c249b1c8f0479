/*
 * One purchasable goods entry, read through getters except for two pieces of UI selection state.
 * The first is i, reachable both as getI/setI and as getChecked/setChecked. The second is
 * selectState, with its own getter and setter. defaultSelected and every other field have no
 * setter, so they keep whatever value they were filled with.
 */
package com.jaltavel.baselibrary.bean;

import java.util.List;

public class GoodsInfo {
    /** The order (goods) id sent when paying for it. */
    private int a;
    private int goodsId;
    /**
     * Backs both getI/setI and getChecked/setChecked, so a write through one pair shows in the
     * other: setChecked(1) makes getI() return 1.
     */
    private int i;
    private int c;
    private String d;
    private String k;
    private boolean l;
    private boolean n;
    private String icon;
    private String subIcon;
    private String price;
    private String realPrice;
    private String giftAmount;
    private int days;
    /**
     * Independent of i: setSelectState never touches i, and setI or setChecked never touch
     * selectState.
     */
    private int selectState;
    private int defaultSelected;
    private boolean isDiscount;
    /**
     * discountPrice is an int while price and realPrice are Strings, so comparing them needs a
     * conversion first.
     */
    private int discountPrice;
    private String discountTip;
    private List<String> notDiscountTip;
    private List<String> giveItemStrList;
    private String activityTip;
    private String activityUrl;

    public int getA() {
        return a;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getK() {
        return k;
    }

    public boolean getL() {
        return l;
    }

    public boolean getN() {
        return n;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubIcon() {
        return subIcon;
    }

    public String getPrice() {
        return price;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getGiftAmount() {
        return giftAmount;
    }

    public int getDays() {
        return days;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public int getDefaultSelected() {
        return defaultSelected;
    }

    /** The selection state, the same as {@link #getI()} that the goods list reads. */
    public int getChecked() {
        return i;
    }

    /**
     * Writes i, the same field that setI writes; selectState is left unchanged.
     */
    public void setChecked(int checked) {
        this.i = checked;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountTip() {
        return discountTip;
    }

    public List<String> getNotDiscountTip() {
        return notDiscountTip;
    }

    public List<String> getGiveItemStrList() {
        return giveItemStrList;
    }

    public String getActivityTip() {
        return activityTip;
    }

    public String getActivityUrl() {
        return activityUrl;
    }
}
