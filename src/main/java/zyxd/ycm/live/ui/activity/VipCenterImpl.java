package zyxd.ycm.live.ui.activity;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.RechargeInfo;

import app.callback.UpdateCallback;

/**
 * Operations a VIP centre screen must supply: texts that depend on whether VIP is open, an order
 * id for a payment type and recharge item, and dialogs for hiding, cancelling hiding, going back
 * and success. The dialogs report through UpdateCallback.
 */
public interface VipCenterImpl {

    /**
     * 返回VIP中心介绍内容
     */
    String getVipNumDes(boolean isOpen);

    /**
     * 开通会员，获取订单号
     */
    int getOrderId(final int payType, final RechargeInfo itemComment);

    /**
     * 取消隐藏弹窗
     */
    void showCancelHideDialog(Activity activity, String modeNo);

    /**
     * @Description: 开通会员
     */
    String getOpenVipDes(boolean isOpen);

    /**
     * @Description:不开通会员
     */
    String getNoVipDes(boolean isOpen);

    void showBackVipDialog(Activity activity, UpdateCallback updateCallback);

    void showOpenHideDialog(Activity activity, UpdateCallback updateCallback);

    void showOpenSuccessDialog(Activity activity);
}
