/*
 * Receives WeChat payment results. onCreate and onNewIntent pass the intent to
 * WeChatApi.handleIntent, which leads to onResp. There the errCode goes to
 * WxPayHelper.onPayResult, and an answer or call screen is reopened if one is flagged active while
 * getIswindow() is false. Every path through onResp ends in finish, so the activity only relays
 * the result.
 */
package zyxd.ycm.live.ui.activity;

import app.chat.WeChatApi;
import app.chat.WxPayHelper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.CacheData;

public class WxPayBaseActivity extends MyBaseActivity implements IWXAPIEventHandler {

    private final String TAG = "WxPayBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ZyDomestic_", "ZyDomestic_WxPayBaseActivity" + "onCreate");
        WeChatApi.handleIntent(this, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("ZyDomestic_", "ZyDomestic_WxPayBaseActivity" + "onNewIntent");
        setIntent(intent);
        WeChatApi.handleIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("ZyDomestic_", "ZyDomestic_WxPayBaseActivity" + "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("ZyDomestic_", "ZyDomestic_WxPayBaseActivity" + "onResp");
        // A null response finishes without reporting any result to WxPayHelper.
        if (resp == null) {
            finish();
            return;
        }
        int errCode = resp.errCode;
        WxPayHelper.onPayResult(errCode);

        CacheData cacheData = CacheData.INSTANCE;
        // The outer test is the union of the two inner ones. When isanswer and iscall are both
        // true and iswindow is false, both AnswerActivity and ActivityCall are started, with
        // ActivityCall last.
        if ((cacheData.getIsanswer() && !cacheData.getIswindow()) || (cacheData.getIscall() && !cacheData.getIswindow())) {
            boolean isanswer;
            boolean iscall;
            isanswer = cacheData.getIsanswer();
            iscall = cacheData.getIscall();
            if (isanswer && !cacheData.getIswindow()) {
                //接听回到接听页面
                startActivity(new Intent(this, AnswerActivity.class));
            }
            if (iscall && !cacheData.getIswindow()) {
                startActivity(new Intent(this, ActivityCall.class));
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ZyDomestic_", "ZyDomestic_WxPayBaseActivity" + "onResume");
    }
}
