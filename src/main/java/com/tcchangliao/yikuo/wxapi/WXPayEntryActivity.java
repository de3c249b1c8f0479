package com.tcchangliao.yikuo.wxapi;

import zyxd.ycm.live.ui.activity.WxPayBaseActivity;

/**
 * The page WeChat starts with its answer to a payment (the package's wxapi.WXPayEntryActivity, as
 * the OpenSDK requires); WxPayBaseActivity handles the answer.
 */
public class WXPayEntryActivity extends WxPayBaseActivity {
}
