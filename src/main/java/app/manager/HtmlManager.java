/*
 * Builds the web addresses of the app's agreement pages from cached configuration. Most getters
 * read a JSON string from AppConfig2 and parse it with Gson into AppInitResult or UrlRespond. Each
 * then takes the relevant field, falls back to a fixed relative path when that field is empty or
 * parsing gave nothing, and normalizes the result through toAbsoluteUrl before logging it.
 * getExchangeProtocolUrl and getDefaultAgreementUrl skip this path: the first joins baseUrl with a
 * fixed path, and the second returns AppConfig3's value unchanged.
 */
package app.manager;

import android.text.TextUtils;

import app.util.AppLog;
import app.util.AppConfig2;
import app.util.AppConfig3;
import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.AppInitResult;
import com.jaltavel.baselibrary.bean.UrlRespond;

public class HtmlManager {

    private static HtmlManager instance;

    private final String tag="HtmlManager_";

    private final String baseUrl="https://h5.app.example/";

    private HtmlManager(){}

    public static HtmlManager getInstance(){
        if (instance==null){
            synchronized (HtmlManager.class){
                instance=new HtmlManager();
            }
        }
        return instance;
    }

    private String toAbsoluteUrl(String url) {
        if (!url.contains("http")) {
            url = baseUrl+url;
        }

        if (url.contains("h5/")) {
            url = url.replace("h5/", "");
        }

        return url;
    }

    // 获取兑换协议地址
    public String getExchangeProtocolUrl(){
        return baseUrl+"proctol/exchange-proctol.html";
    }

    /**
     * Returns null both when nothing is cached and when Gson throws on malformed JSON. Each call
     * parses the stored string afresh.
     */
    public UrlRespond getCachedUrlRespond(){
        UrlRespond urlRespond = null;
        String config = AppConfig2.INSTANCE.getFishConfigInfo();

        if (TextUtils.isEmpty(config)) return null;

        try {
            urlRespond=new Gson().fromJson(config, UrlRespond.class);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return urlRespond;
    }

    public AppInitResult getCachedInitResult(){
        AppInitResult appInitResult = null;

        String data = AppConfig2.INSTANCE.getAppInitData();
        if (TextUtils.isEmpty(data)) return null;

        try {
            appInitResult = new Gson().fromJson(data, AppInitResult.class);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return appInitResult;
    }

    // 获取隐私地址
    public String getPrivateAgreementUrl(){
        String url="";
        AppInitResult appInitResult = this.getCachedInitResult();

        if (appInitResult != null) {
            url = appInitResult.getPrivacyAgreement();
        }

        // The empty check covers both null and "", so a missing field and a missing cache lead to
        // the same default.
        if (TextUtils.isEmpty(url)) {
            // The "&amp;" in this default stays as literal text in the url.
            url = "proctol/hw-proctol.html?a=brand&amp;b=demo";
        }

        url=toAbsoluteUrl(url);

        AppLog.logFlow(tag+"PrivateAgreement："+url);
        return url;
    }

    // 获取充值协议地址
    public String getRechargeAgreementUrl(){
        String url="";

        UrlRespond urlRespond = this.getCachedUrlRespond();

        if (urlRespond!=null){
            url=urlRespond.getRechargeAgreement();
        }

        if (TextUtils.isEmpty(url) || url == null) {
            url = "charge-proctol.html";
        }

        url=toAbsoluteUrl(url);

        AppLog.logFlow(tag+"RechargeAgreement："+url);

        return url;
    }

    // 获取用户协议地址
    public String getUserAgreementUrl(){
        String url="";

        AppInitResult appInitResult = this.getCachedInitResult();

        if (appInitResult != null) {
            url = appInitResult.getUserAgreement();
        }

        if (TextUtils.isEmpty(url)) {
            url = "proctol/demo-user-service.html";
        }

        url=toAbsoluteUrl(url);

        AppLog.logFlow(tag+"UserAgreement："+url);
        return url;
    }

    // 获取默认协议地址
    public String getDefaultAgreementUrl(){
        // Unlike the other getters, this applies no default and no toAbsoluteUrl. The configured
        // value is returned as stored, even if it is empty.
        String url= AppConfig3.INSTANCE.getCommunityConvention();

        return url;
    }

    // 获取用户服务协议地址
    public String getUserServiceAgreementUrl(){
        String url="";
        UrlRespond urlRespond = this.getCachedUrlRespond();

        if (urlRespond!=null){
            url=urlRespond.getUserServiceAgreement();
        }

        if (TextUtils.isEmpty(url) || url == null) {
            url = "proctol/user-service.html";
        }

        url=toAbsoluteUrl(url);

        AppLog.logFlow(tag+"UserServiceAgreement："+url);
        return url;
    }

    // 获取vip协议地址
    public String getVipAgreementUrl(){
        String url="";

        UrlRespond urlRespond = this.getCachedUrlRespond();

        if (urlRespond!=null){
            url=urlRespond.getVipAgreement();
        }
        if (TextUtils.isEmpty(url) || url == null) {
            url = "/proctol/vip-proctol-vendor-sample.html";
        }

        url=toAbsoluteUrl(url);

        AppLog.logFlow(tag+"VipAgreement："+url);
        return url;
    }

    // 获取语音房使用协议地址
    public String getLantaRenAgreementUrl(){
        String url="";

        AppInitResult appInitResult = this.getCachedInitResult();

        if (appInitResult != null) {
            url = appInitResult.getLantaRenAgreement();
        }

        if (TextUtils.isEmpty(url)) {
            url = "proctol/chatAgreement.html";
        }

        url=toAbsoluteUrl(url);

        AppLog.logFlow(tag+"LantaRenUseAgreement："+url);
        return url;
    }
}
