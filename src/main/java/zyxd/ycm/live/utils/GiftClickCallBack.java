/*
 * A single callback that hands the picker's choice back as three values at once.
 */
package zyxd.ycm.live.utils;

import com.jaltavel.baselibrary.bean.GiftItem;

/**
 * A gift picked in the gift dialog: its position, the gift and the count.
 */
public interface GiftClickCallBack {
    void clickGift(int position, GiftItem gift, int count);
}
