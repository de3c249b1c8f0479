package com.tcchangliao.yikuo.wxapi;

import zyxd.ycm.live.ui.activity.WxLoginBaseActivity;

/**
 * The page WeChat starts with its answer to a login (the package's wxapi.WXEntryActivity, as the
 * OpenSDK requires); WxLoginBaseActivity handles the answer.
 */
public class WXEntryActivity extends WxLoginBaseActivity {
}
