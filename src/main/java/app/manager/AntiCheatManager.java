/*
 * Wraps the HTProtect SDK behind a lazily created singleton that initializes protection and
 * fetches tokens for callers. initialize starts the SDK when the config check allows it and the
 * network is up, and the init callback sets isReady on code 200. When AppConfig4.isGoodWeather()
 * is true, getToken answers at once with an empty string. Otherwise, once the SDK is ready, it
 * requests a token directly; before that, it re-runs init and schedules a 3-second fallback that
 * requests a token anyway if init still has not succeeded. Tokens reach the caller through
 * CallbackString.onBack.
 */
package app.manager;

import android.util.Log;

import app.util.ActivityStack;
import app.util.AppConfig4;
import app.util.AppContextHolder;
import app.util.AppLog;
import app.util.NetworkChecker;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;
import com.jaltavel.baselibrary.callback.CallbackString;

/**
 * 风控处理类
 */
public class AntiCheatManager {

    private static AntiCheatManager instance=null;

    // 标记 HTProtect 是否初始化成功
    private boolean isReady = false;

    private AntiCheatManager() {
    }

    public static AntiCheatManager getInstance() {
        if (instance==null){
            synchronized (AntiCheatManager.class){
                instance=new AntiCheatManager();
            }
        }
        return instance;
    }

    private void initProtection(HTPCallback callback) {
        HTProtect.init(AppContextHolder.Companion.getApplicationRef().getApplicationContext(),
                "YOUR_HTPROTECT_APP_ID", callback,null );
    }

    private void onInitResult(int code, String msg) {
        Log.e("风控sdk","Init, code = " + code + " msg = " + msg);
        AppLog.logFlow("MyCheckAgent_Init, code = " + code + " msg = " + msg);
        AppLog.logPrint( "月光明媚 o" );
        // Code 200 is the only value treated as success. Any other code leaves the manager not
        // ready, so the next getToken re-initializes.
        if (code==200) {
            isReady=true;
            AppLog.logPrint( "月光明媚 o1" );
            AppLog.logFlow("MyCheckAgent_初始化成功！");
        }else{
            isReady=false;
            AppLog.logPrint( "月光明媚 o2" );
        }
    }

    private void onResInitResult(CallbackString callback, String countryCode, int code, String msg) {
        AppLog.logPrint("月光明媚 p1");
        AppLog.logFlow("MyCheckAgent_ResInit, code = " + code + " msg = " + msg);
        // On success this re-enters getToken, which now sees isReady as true and goes straight to
        // requestToken.
        if (code==200) {
            isReady=true;
            AppLog.logPrint("月光明媚 p2");
            getToken(callback, countryCode);
        } else {
            isReady=false;
            AppLog.logPrint("月光明媚 p3");
        }
    }

    private void fallbackToken(CallbackString callback, String countryCode) {
        // This runs 3000 ms after requestTokenDelayed. If init succeeded by then, onResInitResult
        // has already requested the token, so a request is made here only in the not-ready case.
        if (!isReady) {
            requestToken(callback, countryCode);
        }
    }

    /**
     * Hands result.token to the callback unchanged, then logs the elapsed time; for example,
     * startTime 1000 and a current time of 1800 gives 800 ms.
     */
    private static void onTokenResult(CallbackString callback, long startTime, AntiCheatResult result) {

        String token=result.token;

        if (callback != null) {
            callback.onBack(token);
        }

        long duration = System.currentTimeMillis() - startTime;

        AppLog.logPrint( "易盾获取耗时：" + duration );
        AppLog.logPrint( "易盾获取耗时：" + token+"CodeStr:"+result.codeStr);

    }

    private void requestTokenDelayed(CallbackString callback,String countryCode){
        HTPCallback resInitCb = (code, msg) -> this.onResInitResult(callback, countryCode, code, msg);
        Runnable fallbackTask = () -> this.fallbackToken(callback, countryCode);
        // The fallback is posted before init starts, so a token is requested after about 3 s even
        // if the init callback never arrives.
        ActivityStack.mainHandler.postDelayed(fallbackTask, 3000L);
        this.initProtection(resInitCb);
    }

    private void requestToken(CallbackString callback,String countryCode){
        long  startTime=System.currentTimeMillis();
        // 3000 is the timeout argument of the asynchronous token call. The start time is captured
        // so onTokenResult can log how long the request took.
        HTProtect.getTokenAsync(3000, countryCode, result -> onTokenResult(callback, startTime, result));
    }

    public void getToken(CallbackString callback,String countryCode){

        if (AppConfig4.isGoodWeather()){
            if (callback!=null) {
                callback.onBack("");
            }
            return;
        }

        // A null callback is rejected only after the isGoodWeather branch, which tolerates null.
        if (callback==null) return;

        if (!isReady){
            requestTokenDelayed(callback,countryCode);
        }else{
            requestToken(callback,countryCode);
        }
        //使用响应的3秒超时来获取token
    }

    // 初始化
    public void initialize(){
        if (AppConfig4.isGoodWeather()) return;
        boolean netUp=NetworkChecker.isNetworkUp(AppContextHolder.Companion.getContextRef().getApplicationContext());
        // With no network, init is skipped and isReady keeps its value, so the next getToken goes
        // through requestTokenDelayed.
        if (!netUp){
            AppLog.logPrint( "月光明媚 no net" );
            return;
        }
        this.initProtection((code, msg) -> onInitResult(code, msg));

    }

}
