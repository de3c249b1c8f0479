/*
 * Decides which recharge dialog to open after asking the server whether a first-pay gift exists,
 * and offers helpers that read goods lists and format reward labels. checkFirstPayGift sends the
 * request, and its callback maps the answer to state 1 or 0. showGiftPage passes that state to
 * openGiftPage, which opens FirstRechargeDialog for 1 and RechargeBalanceDialog for any other
 * value. The goods helpers return -1 when no matching item exists.
 */
package app.chat;

import android.app.Activity;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;

import com.jaltavel.baselibrary.bean.FirstPayGiftCheckRes;
import com.jaltavel.baselibrary.bean.GoodsInfo;
import com.jaltavel.baselibrary.bean.RechargeInfo;

import java.util.List;

import zyxd.ycm.live.ui.view.FirstRechargeDialog;
import zyxd.ycm.live.ui.view.RechargeBalanceDialog;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 首充大礼包弹窗
 */

public abstract class FirstPayGiftUtil {

    /**
     * 是否展示大礼包页面
     *
     * @param state 0无首充，1有首充
     */
    static void showGiftPage(Activity context, int state) {
        openGiftPage(context, state);
    }


    /**
     * 获取指定位置商品的 id
     */
    public static int getGoodsIdAt(RechargeInfo rechargeInfos, int current) {
        // Returns -1 when the info is null, its list is null or empty, or current is at or past
        // the end; e.g. with three goods, current 3 gives -1.
        if (rechargeInfos != null) {
            List<GoodsInfo> goods = rechargeInfos.getGoodsList();
            if (goods != null && goods.size() > 0 && current < goods.size()) {
                var dd = goods.get(current);
                return dd.getGoodsId();
            }
        }
        return -1;
    }

    /**
     * Scans in order and returns the index of the first GoodsInfo whose default-selected value is
     * 1, skipping null entries; e.g. flags [0, 1, 1] give 1. A null or empty list, or one with no
     * marked item, gives -1. Each element is cast to GoodsInfo.
     */
    public static int findDefaultSelectedIndex(List goodsInfos) {
        AppLog.logDebug("遍历获取默认选中值--开始list= " + goodsInfos);
        if (goodsInfos != null && goodsInfos.size() > 0) {
            for (int i = 0; i < goodsInfos.size(); i++) {
                GoodsInfo tt = (GoodsInfo) goodsInfos.get(i);
                if (tt != null) {
                    if (tt.getDefaultSelected() == 1) {
                        // 值为 1 的商品为默认选中的商品
                        AppLog.logDebug("遍历获取默认选中值--得到值pos= " + i);
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Builds a reward label from the numeric type code and the amount; e.g. type "9" with amount
     * "30" gives SVIPx30天, and any code not listed falls to the coin format.
     */
    public static String getGoodsDesc(String type, String amount) {
        String tip = "";
        switch (AppUtil.toInt(type)) {
            case 6:// 格式是：VIPx{$}天
                tip = "VIP" + "x" + amount + "天";
                break;
            case 9:// 格式是：SVIPx{$}天
                tip = "SVIP" + "x" + amount + "天";
                break;
            case 5:// 格式是：视频体验{换行}金币x{$}
                tip = "视频体验" + "\n" + "金币" + "x" + amount;
                break;
            case 8:// 格式是：抽奖x{$}次
                tip = "抽奖" + "x" + amount + "次";
                break;
            case 11:// 格式是：提现津贴x{$}分
                tip = "提现津贴" + "x" + amount + "分";
                break;
            case 2:
            case 4:
            case 7:
            case 10:// 格式是：钻石x{$}
                tip = "钻石" + "x" + amount;
                break;
            default:// 默认格式是：金币x{$}
                tip = "金币" + "x" + amount;
                break;
        }
        return tip;
    }


    /// 判断是否首充
    public static void checkFirstPayGift(Activity activity) {
        // Skips the request entirely when the activity is no longer running, so no dialog is
        // opened.
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        ApiRequests.checkFirstPayGift(new ResultCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                super.onFail(msg, code, requestCode);
                AppLog.logFlow("首充大礼包状态获取失败--" + code + msg);
                // A failed request falls back to state 0, so the balance dialog still appears.
                showGiftPage(activity, 0);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int requestCode) {
                super.onSuccess(object, msg, code, requestCode);
                AppLog.logFlow("首充大礼包状态获取成功--" + msg);
                // A null body is treated the same as having no first-pay gift.
                if (object == null) {
                    showGiftPage(activity, 0);
                    return;
                }
                var tt = (FirstPayGiftCheckRes) object;
                if (tt.getHasFirstPay()) {
                    showGiftPage(activity, 1);
                } else {
                    showGiftPage(activity, 0);
                }


            }
        });
    }

    /**
     * 跳转到对应页面
     *
     * @param state 0无首充，1有首充
     */
    private  static void openGiftPage(Activity context, int state) {
        if (state == 1) {
            AppLog.logFlow("首充大礼包状态--有首充--" + state);
            new FirstRechargeDialog().show(context);
        } else {
            AppLog.logFlow("首充大礼包状态--无首充--" + state);
            new RechargeBalanceDialog().show(context);
        }
    }
}
