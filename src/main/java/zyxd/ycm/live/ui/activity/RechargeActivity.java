/*
 * Shows the coin recharge screen. It fetches recharge data through RechargeQuery, fills the
 * balance texts, a three-column goods grid and a discount panel, and lets the user pick one of two
 * pay plates before passing the chosen goods id and pay type to PayRouter. The fields checkGoods,
 * selectPosition and payType carry the current choice between the grid, the pay plates and the pay
 * button. Every refresh goes through requestData, which runs on create, after a pay result of 1,
 * and on each OrderIdEvent. recycleRes clears the selection on create, back and destroy.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.PayRouter;
import app.chat.RechargeQuery;
import app.chat.helper.ActionRouter;
import app.manager.LayoutManagers;
import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.ui.adapter.RechargeAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeUtil;

import app.util.AppLog;
import app.util.CommonUtils;
import app.util.ResourceConfig;
import app.util.StatusBarUtils;
import app.util.ToastUtils2;
import app.util.ViewIconHelper;

import com.tcchangliao.yikuo.R;
import com.jaltavel.baselibrary.bean.GoodsInfo;
import com.jaltavel.baselibrary.bean.HtmlInfo;
import com.jaltavel.baselibrary.bean.RechargeInfo;
import com.jaltavel.baselibrary.widget.round.RoundTextView;

import app.dynamic.event.OrderIdEvent;

import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.data.BannerLocation;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BannerPanel;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.MFGT;

public class RechargeActivity extends MyBaseActivity {

    /**
     * Goods sent to payment. It is null until the first list loads and again after recycleRes;
     * while it is null, the pay button shows a toast instead of paying.
     */
    private GoodsInfo checkGoods; // 当前选中的商品
    /**
     * Pay type passed to PayRouter: 11 selects plate one and 15 selects plate two. requestData may
     * replace it with the server level, and ResourceConfig.isBoyMode forces 15 in onCreate.
     */
    private int payType = 11;   // 默认是微信充值
    /**
     * Pixel sizes filled lazily by initSize, where zero means not yet computed.
     */
    private int screenWidth, screenHeight, topH, bottomH, contentH;
    /**
     * Grid index kept across refreshes, so a reload after payment keeps the same goods checked.
     */
    private int selectPosition = 0;

    @SuppressLint("InflateParams")
    private void addDiscountTip(List<String> tips, LinearLayout fullDiscountLayout, boolean isDiscount) {
        if (tips == null) return;
        fullDiscountLayout.removeAllViews();
        tips.forEach(item -> {
            View view = getLayoutInflater().inflate(R.layout.tccl_include_recharge_txt, null);
            RoundTextView fullDiscountTv = view.findViewById(R.id.fullDiscountTv);
            fullDiscountTv.setText(item);
            updateFullDiscountTv(fullDiscountTv, isDiscount);
            fullDiscountLayout.addView(view);
        });
    }

    /**
     * 返回事件
     */
    private void backEvent() {
        // The back arrow reopens the answer screen or the call screen when its CacheData flag is
        // set and the window flag is not. Both screens start if both flags are true. Unlike
        // onBackPressed, this path does not call recycleRes.
        findViewById(R.id.rechargeBack)
                .setOnClickListener(v -> {
                    CacheData cacheData = CacheData.INSTANCE;
                    if (cacheData.getIsanswer() && !cacheData.getIswindow()) {
                        startActivity(new Intent(RechargeActivity.this, AnswerActivity.class));
                    }
                    if (cacheData.getIscall() && !cacheData.getIswindow()) {
                        startActivity(new Intent(RechargeActivity.this, ActivityCall.class));
                    }
                    finish();
                });
    }

    private void checkAliPay(LinearLayout payBgOne, LinearLayout payBgTwo) {
        // Only the backgrounds and payType change here; nothing is sent until the pay button is
        // pressed.
        payType = 15;
        payBgOne.setBackgroundResource(R.drawable.tccl_bg_pay_unchose);
        payBgTwo.setBackgroundResource(R.drawable.tccl_bg_pay_chose);
    }

    private void checkWxPay(LinearLayout payBgOne, LinearLayout payBgTwo) {
        payType = 11;
        payBgOne.setBackgroundResource(R.drawable.tccl_bg_pay_chose);
        payBgTwo.setBackgroundResource(R.drawable.tccl_bg_pay_unchose);
    }

    private void wxH5(){
    }

    /**
     * 联系顾问
     */
    private void connectCustomerEvent() {
        findViewById(R.id.rechargeCustomer).setOnClickListener(v -> {
            AppUtil.trackEvent(this, "click_ContactCS_InTopUpPage");
            AppUtil.startCustomerWeb(RechargeActivity.this);
        });
    }

    /**
     * 常见问题
     */
    private void helpEvent() {
        findViewById(R.id.rechargeQuestions).setOnClickListener(v -> new DialogHelper().showRechargeQuestion(RechargeActivity.this));
    }

    /**
     * 收入明细
     */
    private void incomeDetailEvent() {
        findViewById(R.id.rechargeIncomeDetail).setOnClickListener(v -> {
            //跳转到H5
            AppUtil.trackEvent(this, "click_IncomeAndExpenditureDetails");
            // Each tap requests fresh H5 links. The help-center link is cached in CacheData with
            // the user's sex appended as a query parameter, and the pay-record page opens only
            // when its link is non-empty.
            ApiRequests.getHtmlUrl(RechargeActivity.this, CacheData.INSTANCE.getMUserId(), new ResultCallbackAdapter() {
                @Override
                public void onSuccess(Object obj, String msg, int code, int size) {
                    super.onSuccess(obj, msg, code, size);
                    if (obj == null) return;
                    HtmlInfo htmlInfo = (HtmlInfo) obj;
                    String url = htmlInfo.getPayRecord();
                    String helpService = htmlInfo.getHelpCenter();
                    CacheData.INSTANCE.setServiceUrl(helpService + "&sex=" + CacheData.INSTANCE.getMSex());
                    AppLog.logDebug("获取H5链接成功--收支明细链接--" + url);
                    if (!TextUtils.isEmpty(url)) {
                        AppUtil.jumpToMyWebPageUserId(RechargeActivity.this, url, "", false);
                    }
                }
            });
        });
    }


    /**
     * Both plates share one layout: plate two reuses the plate-one view ids with its own icon and
     * label. Click listeners are reassigned on every call, and a second call happens when
     * requestData loads a positive level.
     */
    private void initPayBtView() {
        // 微信
        LinearLayout wxView = findViewById(R.id.rechargePlateOne);
        LinearLayout payBgOne = wxView.findViewById(R.id.rechargePayBtnBg);
        payBgOne.setBackgroundResource(R.drawable.tccl_bg_pay_chose);

        // 支付宝
        LinearLayout aliView = findViewById(R.id.rechargePlateTwo);
        LinearLayout payBgTwo = aliView.findViewById(R.id.rechargePayBtnBg);
        ImageView payIconTwo = aliView.findViewById(R.id.rechargePayIcon);
        payIconTwo.setBackgroundResource(R.mipmap.tccl_app_alipay_icon);

        TextView payNameTwo = aliView.findViewById(R.id.rechargePayName);
        payNameTwo.setText("支付宝支付");
        payBgTwo.setBackgroundResource(R.drawable.tccl_bg_pay_unchose);

        wxView.setOnClickListener(v -> {
            checkWxPay(payBgOne, payBgTwo);
            CommonUtils.reportEventWithContext(this,"click_wxpay_paypage");
        });

        aliView.setOnClickListener(v -> {
            checkAliPay(payBgOne, payBgTwo);
            CommonUtils.reportEventWithContext(this,"click_alipay_paypage");
        });

        // Re-applies the highlight for the current payType, for example 15 set under isBoyMode or
        // by the server. A value other than 11 or 15 matches no case, so plate one keeps the
        // selected background set above while payType holds that other value.
        switch (payType) {
            case 11: // 微信
                checkWxPay(payBgOne, payBgTwo);
                break;
            case 15: // 支付宝
                checkAliPay(payBgOne, payBgTwo);
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initRechargeList(RechargeInfo rechargeInfo) {
        try {
            List<GoodsInfo> list = rechargeInfo.getGoodsList();
            // This keeps the earlier selection if it still exists. Example: selectPosition 4 with
            // a 3-item list falls back to item 0, and the index is reset to 0 so that item is
            // marked checked.
            if (selectPosition < list.size()) {
                checkGoods = list.get(selectPosition);
            } else {
                checkGoods = list.get(0);
                selectPosition = 0;
            }
            // Checked flags are set on the data before the adapter is built, so the grid draws the
            // kept selection at once.
            updateCheck(list, selectPosition);
            updateDiscountPrice();
            RecyclerView lvz = findViewById(R.id.rechargeList);
            // A new adapter and a three-column grid layout are set on every refresh, instead of
            // updating the previous adapter.
            RechargeAdapter adapter = new RechargeAdapter(list, 0);
            lvz.setNestedScrollingEnabled(false);
            lvz.setLayoutManager(LayoutManagers.createGridLayoutManager(this, 3));
            lvz.setAdapter(adapter);
            // On tap, the index, checked flags and checkGoods are updated from the adapter's
            // current data. The whole grid is then redrawn so the previous item loses its mark,
            // and the discount panel follows the new goods.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                selectPosition = position;
                List<GoodsInfo> mList = adapter.getData();
                updateCheck(mList, position);
                checkGoods = mList.get(position);
                adapter.notifyDataSetChanged();
                updateDiscountPrice();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each size is computed once and kept while it is non-zero. With a screen height of 1800 px,
     * temp is 120, so topH and bottomH both become 120 * 4 - 20 = 460; contentH is 345 dp
     * converted to pixels.
     */
    private void initSize() {
        if (screenWidth == 0) {
            screenWidth = CommonUtils.getScreenWidth(this);
        }
        if (screenHeight == 0) {
            screenHeight = CommonUtils.getScreenHeight(this);
        }
        int temp = screenHeight / 15;
        if (topH == 0) {
            topH = (temp * 4) - 20;
        }
        if (bottomH == 0) {
            bottomH = (temp * 4) - 20;
        }
        if (contentH == 0) {
            contentH = CommonUtils.dpToPx(345.0F);
        }
    }

    /**
     * 加载底部view
     */
    private void loadBottomView() {
        initSize();
        initPayBtView();
    }

    /**
     * 加载顶部金币余额
     */
    private void loadTopView(RechargeInfo rechargeInfo) {
        initSize();
        // These heights are only logged and never applied to a view. With topH 460: temp is 92,
        // myCoinsH is 276, myCoinsHeight is 276 - 34 = 242, and the logged final height is 80.
        int temp = topH / 5;
        int myCoinsH = temp * 3;
        AppLog.logDebug("金币商城--金币余额内容高度1= " + myCoinsH);
        int myCoinsHeight = myCoinsH - (myCoinsH / 8);
        AppLog.logDebug("金币商城--金币余额内容高度2= " + myCoinsHeight);
        AppLog.logDebug("金币商城--返回标题栏高度= " + temp * 2);

        AppLog.logDebug("金币商城--金币余额最终高度= " + myCoinsHeight / 3);

        // The three texts show minAmount, maxAmount and balance from the recharge data, in that
        // order.
        TextView myCoins = findViewById(R.id.rechargeMyCoinsTv);
        myCoins.setText(AppUtil.toString(rechargeInfo.getMinAmount()));

        TextView presentCoins = findViewById(R.id.rechargePresentCoinsTv);
        presentCoins.setText(AppUtil.toString(rechargeInfo.getMaxAmount()));

        TextView videoExperienceCoins = findViewById(R.id.rechargeVideoExperienceCoinsTv); // 视频体验币
        videoExperienceCoins.setText(AppUtil.toString(rechargeInfo.getBalance()));
    }

    private void rechargeAgreementEvent() {
        findViewById(R.id.userRechargeAgreement)
                .setOnClickListener(v -> {
                    MFGT.INSTANCE.gotoWebAgentActivity(RechargeActivity.this, 7);
                });
    }

    /**
     * 充值事件
     */
    private void rechargeEvent() {
        findViewById(R.id.rechargeGotoPay)
                .setOnClickListener(v -> {
                    if (checkGoods == null) {
                        ToastUtils2.showMessage("充值异常，请重新选择");
                        return;
                    }
                    // CommonUtils.isPressAllowed(2000) gates repeated taps; when it returns false,
                    // nothing is paid or reported.
                    if (CommonUtils.isPressAllowed(2000)) {
                        AppLog.logFlow("刷新订单界面信息 确认支付");
                        AppLog.logFlow("金币商城--点击充值--商品id= " + checkGoods.getGoodsId() + "--支付方式= " + payType);
                        PayRouter.dispatchPayResultDefault(RechargeActivity.this, checkGoods.getGoodsId(), payType, result -> {
                            // Only result 1 triggers a refresh. Listeners are rebound and the data
                            // is reloaded, and because selectPosition is kept, the same goods
                            // stays checked. Any other result does nothing in this callback.
                            if (result == 1) {
                                AppLog.logFlow("金币商城--充值成功--刷新订单界面信息");
                                setOnClick();
                                requestData();
                            }
                        });
                        CommonUtils.reportEventWithContext(this,"click_payBT_paypage");
                    }
                });
    }

    /**
     * Clears the selection and calls RechargeQuery.setRetryCountToLimit. It is called from
     * onCreate, onBackPressed and onDestroy.
     */
    private void recycleRes() {
        checkGoods = null;
        RechargeQuery.setRetryCountToLimit();
    }

    private void requestData() {
        // Queries with 0 as the last argument. A null result shows a network toast and leaves the
        // screen as it was.
        RechargeQuery.queryRecharge(rechargeResult -> {
            if (rechargeResult == null) {
                ToastUtils2.showMessage("网络异常，请重试！");
                return;
            }
            AppLog.logFlow("刷新订单界面信息--数据= " + rechargeResult);
            RechargeInfo rechargeInfo = (RechargeInfo) rechargeResult;
            // A positive level replaces payType and redraws the pay plates. When isBoyMode is set,
            // this is skipped: plate one stays hidden and type 15 is kept.
            if (rechargeInfo.getLevel() > 0 && !ResourceConfig.isBoyMode) {
                payType = rechargeInfo.getLevel();
                loadBottomView();
            }
            // The top texts are filled before the grid, and any failure in the grid is caught
            // inside initRechargeList.
            loadTopView(rechargeInfo);
            initRechargeList(rechargeInfo);
        }, 0);
    }

    /**
     * Binds every click listener. Calling it again replaces each listener rather than adding a
     * second one.
     */
    private void setOnClick() {
        backEvent();
        helpEvent();
        rechargeEvent();
        incomeDetailEvent();
        rechargeAgreementEvent();
        connectCustomerEvent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CacheData cacheData = CacheData.INSTANCE;
        if (cacheData.getIsanswer() && !cacheData.getIswindow()) {
            startActivity(new Intent(RechargeActivity.this, AnswerActivity.class));
        }
        if (cacheData.getIscall() && !cacheData.getIswindow()) {
            startActivity(new Intent(RechargeActivity.this, ActivityCall.class));
        }
        recycleRes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                // One of three layouts is chosen by theme. All three must contain the view ids
                // looked up below.
                if (ThemeUtil.isUi7Style()) {
            setContentView(R.layout.tccl_recharge_view_two_ui7);
        } else if (ThemeUtil.isFjslStyle()) {
            setContentView(R.layout.tccl_recharge_view_two_fjsl);
        } else {
            setContentView(R.layout.tccl_recharge_view_two);
        }
        StatusBarUtils.setStatusBarPadding(findViewById(R.id.stateBar));
        CommonUtils.setTransparentStatusBar(this);
        // initH5Pay here pairs with onH5PayResume in onResume and with initPay in onDestroy.
        PayRouter.initH5Pay();
        LinearLayout wxView = findViewById(R.id.rechargePlateOne);
        // The plate-one option is hidden and type 15 is preset before loadBottomView runs, so
        // plate two is drawn selected.
        if (ResourceConfig.isBoyMode) {
            wxView.setVisibility(View.GONE);
            payType = 15;
        }
        // Banners load asynchronously. The panel is shown only when the returned list is
        // non-empty, and a null list leaves it untouched.
        BannerInitData.getInstance().getBannerInfo(BannerLocation.RECHARGE, bannerList -> {
            BannerPanel bannerPanel = findViewById(R.id.rechargeBanner);
            if (bannerPanel != null && bannerList != null) {
                bannerPanel.showBanners(bannerList, 1);
                ViewIconHelper.INSTANCE.setVisible(bannerPanel, !bannerList.isEmpty());
            }
        });
        // Order matters here. The pay plates are built first, then recycleRes clears checkGoods,
        // so paying is refused until requestData fills the grid.
        loadBottomView();
        recycleRes();
        setOnClick();
        AppLog.logFlow("刷新订单界面信息 onCreate");
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleRes();
        PayRouter.initPay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logFlow("刷新订单界面信息 onPause");
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFail(OrderIdEvent orderId) {
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayRouter.onH5PayResume();
        AppLog.logFlow("刷新订单界面信息 onResume ");
    }

    /**
     * Marks exactly one goods as checked (1) and the rest as 0. For example, position 1 in a
     * three-item list gives 0, 1, 0. A position outside the list leaves every item at 0.
     */
    private void updateCheck(List<GoodsInfo> goods, int position) {
        for (int i = 0; i < goods.size(); i++) {
            if (i == position) {
                goods.get(i).setChecked(1);
            } else {
                goods.get(i).setChecked(0);
            }
        }
    }

    /**
     * 优惠价格
     */
    private void updateDiscountPrice() {
        // Does nothing while checkGoods is null.
        if (checkGoods != null) {
            int price = checkGoods.getDiscountPrice();
            String tip = checkGoods.getDiscountTip();
            boolean isDiscount = checkGoods.isDiscount();
            List<String> fullDiscountTips = checkGoods.getNotDiscountTip();
            String activityTips = checkGoods.getActivityTip();
            String activityUrl = checkGoods.getActivityUrl();

            View discountLayout = findViewById(R.id.discountLayout);
            LinearLayout fullDiscountLayout = findViewById(R.id.fullDiscountLayout);

            TextView activityTipsTv = findViewById(R.id.activityTipsTv);
            TextView moreTv = findViewById(R.id.moreTv);
            TextView discountPriceTv = findViewById(R.id.discountPriceTv);
            View rightLayout = findViewById(R.id.rightLayout);
            // The more link opens activityUrl through ActionRouter. Its listener is replaced on
            // each call, so it always follows the current goods.
            moreTv.setOnClickListener(v -> ActionRouter.dispatchAction(0, activityUrl, "", 0, "", null, 0L, false));

            // A real discount needs both a positive price and the discount flag. For example,
            // price 30 with isDiscount false counts as no discount.
            boolean mHasDiscount = price > 0 && isDiscount;
            boolean mHasFullDiscount = fullDiscountTips != null && !fullDiscountTips.isEmpty();
            boolean mHasActivityTips = !TextUtils.isEmpty(activityTips);

            // The price and the single discount tip are shown in every case but one: no discount,
            // no full-discount tips and a non-empty activity tip. That case shows the activity
            // text and the more link instead.
            if (mHasDiscount || mHasFullDiscount || !mHasActivityTips) {
                ViewIconHelper.INSTANCE.show(fullDiscountLayout);
                ViewIconHelper.INSTANCE.gone(moreTv);
                ViewIconHelper.INSTANCE.hide(activityTipsTv);
                discountPriceTv.setText(String.valueOf(price));
                List<String> temp = new ArrayList<>();
                temp.add(tip);
                addDiscountTip(temp, fullDiscountLayout, isDiscount);
            } else {
                ViewIconHelper.INSTANCE.show(activityTipsTv);
                ViewIconHelper.INSTANCE.show(moreTv);
                ViewIconHelper.INSTANCE.gone(fullDiscountLayout);
                ViewIconHelper.INSTANCE.gone(rightLayout);
            }
            // Visibility is set after the branches, so rightLayout follows isDiscount even where
            // the else branch hid it. The whole panel hides when none of the three flags holds.
            ViewIconHelper.INSTANCE.setVisible(discountLayout, mHasDiscount || mHasFullDiscount || mHasActivityTips);
            ViewIconHelper.INSTANCE.setVisible(rightLayout, isDiscount);
            ImageView discountIv = findViewById(R.id.discountIv);
            // When only full-discount tips exist, they replace the single tip added above, because
            // addDiscountTip clears the row first. Example: price 0, isDiscount true and tips [a,
            // b] show chips a and b with the second icon. If no case matches, the icon keeps its
            // previous image.
            if (!mHasDiscount && mHasFullDiscount) {
                addDiscountTip(fullDiscountTips, fullDiscountLayout, isDiscount);
                discountIv.setImageResource(R.mipmap.tccl_app_ic_recharge_discount2);
            } else if (!mHasDiscount && mHasActivityTips) {
                activityTipsTv.setText(activityTips);
                discountIv.setImageResource(R.mipmap.tccl_app_ic_recharge_discount2);
            } else if (mHasDiscount) {
                discountIv.setImageResource(R.mipmap.tccl_app_ic_recharge_discount);
            }
        }
    }

    private void updateFullDiscountTv(RoundTextView fullDiscountTv, boolean isDiscount) {
        // Not discounted gives a color_999999 outline, a transparent fill and color_666666 text.
        // Discounted gives a color_FF2B4D outline and fill with white text.
        if (!isDiscount) {
            fullDiscountTv.getDelegate().setStrokeColor(getColor(R.color.color_999999));
            fullDiscountTv.getDelegate().setBackgroundColor(0);
            fullDiscountTv.setTextColor(getColor(R.color.color_666666));
        } else {
            fullDiscountTv.getDelegate().setStrokeColor(getColor(R.color.color_FF2B4D));
            fullDiscountTv.getDelegate().setBackgroundColor(getColor(R.color.color_FF2B4D));
            fullDiscountTv.setTextColor(getColor(R.color.white));
        }
    }

}
