/*
 * Checks, before the callee answers, whether the paying user has enough coins for the call.
 * callVideo and callVoice go through check to startCheck, which loads the payer's persona; parse
 * then fetches the wallet only when the signed-in user is the payer, and otherwise reports 0 at
 * once. parsePkgInfo picks the price by call type or quick match and returns any positive server
 * code. If no such code is set, it reports the code when the coins suffice, or else shows a
 * recharge dialog.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.request.ApiRequests;
import app.request.ResultCallbackAdapter;
import app.util.AppLog;
import app.util.FamilyConfigCache;

import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.UserMoney;
import com.jaltavel.baselibrary.callback.CallbackInt;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.DialogUtil;

/**
 * 被叫接听前的余额校验
 */
public class CallCheckPrice {
    /**
     * Call type codes carried through check into parsePkgInfo, where they choose the video price
     * (getM) or voice price (getN) and the dialog wording.
     */
    private final static int VIDEO = 2; // 视频
    private final static int VOICE = 1;     //语音

    /**
     * 视频
     * @param activity
     * @param payUserId
     */
    public static void callVideo(final AppCompatActivity activity, final long payUserId,int payType, CallbackInt callbackInt){
        check(activity, payUserId, VIDEO,payType,callbackInt);
    }

    /**
     * 语音
     * @param activity
     * @param payUserId
     */
    public static void callVoice(final AppCompatActivity activity, final long payUserId,int payType, CallbackInt callbackInt){
        check(activity, payUserId,VOICE,payType,callbackInt);
    }

    private static void check(final Activity activity,final long payUserId,final int type,final int payType, CallbackInt callbackInt){
        startCheck(activity,payUserId,type,payType,callbackInt);
    }

    private static void checkRequestPkgInfo(final Activity activity, final PersonaRespond respond, final int type,final int payType,final CallbackInt callbackInt){
        // The persona response is captured so that price and balance can be compared once the
        // wallet data arrives.
        ApiRequests.getUserPackage(null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int dataChange) {
                super.onSuccess(data, msg, code, dataChange);
                UserMoney bean = (UserMoney) data;
                parsePkgInfo(activity,respond,bean,type,payType,callbackInt);
            }
        });
    }

    private static void parse(final Activity activity, final PersonaRespond respond, final int type,final int payType, CallbackInt callbackInt){
        // The balance matters only when the signed-in user is the payer; when the other side pays,
        // onBack(0) lets the call proceed without a wallet request.
        if(CacheData.INSTANCE.getMUserId() == respond.getPayUserId()){
            //请求资产信息
            checkRequestPkgInfo(activity,respond,type,payType,callbackInt);
        }else{
            callbackInt.onBack(0);
        }
    }

    private static void parsePkgInfo( Activity activity, PersonaRespond respond, UserMoney bean, int type, int payType, CallbackInt callbackInt) {
        long myGold = bean.getA();                           //自己的金币
        FamilyConfigCache.saveMyGold(myGold);
        int freeCoins = bean.getE();
        int quota = bean.getD();

        // Paid gold plus free coins, e.g. 100 gold and 20 free give 120 available; this total is
        // also cached as the call's billing resource.
        long allCoin = (myGold+freeCoins);                   //总可用金币
        int currentPrice = 0;
        CacheData cacheData = CacheData.INSTANCE;
        cacheData.setUsefulCallCoins(allCoin);          //计费资源

        if (type == VIDEO) {
            currentPrice = respond.getM();
        }
        if (type == VOICE) {
            currentPrice = respond.getN();
        }
        //快速匹配使用快速匹配价格
        if (payType == 4) {
            currentPrice = respond.getQuickMatchPrice();
        }

        int code = bean.getP();
        int quickPayCode = bean.getQ();
        // The quick-pay code replaces the general code for payType 4, matching the price override
        // above.
        if(payType == 4){
            code = quickPayCode;
        }
        // Any positive code is passed on unchanged and ends the check before the balance
        // comparison.
        if(code>0){
            callbackInt.onBack(code);
            return;
        }

        // Here code is 0 or negative and is passed to the callback, e.g. allCoin 120 against price
        // 100 answers.
        if (allCoin >= currentPrice) {
            //金币够用 可以接听
            callbackInt.onBack(code);
            AppLog.logDebug("接听视频---付费用户ID= " + respond.getPayUserId()+ "--当前用户ID= " + cacheData.getMUserId());
        } else {
            //金币不够的弹窗
            String content = "您的金币不足哦";
            // If the quota covers the price, the text explains that gifted coins cannot pay for
            // this call type, e.g. price 50, quota 80 and allCoin 30. No callback is made on this
            // branch; the dialog is its only outcome.
            if(quota >= currentPrice){
                String callStr = type == VIDEO ? "视频" : "语音";
                String hint = "赠送金币无法使用"+callStr+"通话";
                String rechargeHint = "充值金币可无限制使用";
                content = hint+"\n"+rechargeHint;
            }
            AppLog.logDebug("接听视频---checkPrice 弹充值弹框--");
            DialogUtil.showRechargeDialogByAcceptPhone(activity, content);
        }
    }

    /**
     * The persona of the payer supplies the prices and the payer id that parse compares with the
     * signed-in user.
     */
    private static void startCheck(final Activity activity, long payUserId, final int type,final int payType, CallbackInt callbackInt) {
        ApiRequests.loadPersonaHome(payUserId, null, new ResultCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int dataChange) {
                super.onSuccess(data, msg, code, dataChange);
                PersonaRespond respond = (PersonaRespond) data;
                parse(activity,respond,type,payType,callbackInt);
            }
        });
    }

}
