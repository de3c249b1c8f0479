/*
 * Logs a user in and spreads the response across the app's caches and settings. login shows a
 * loading indicator, then either hands the request to ReLoginManager when
 * AppConfig4.isBaiduChannel() is true or calls requestLogin. requestLogin runs LoginModel.login on
 * the io scheduler and delivers the result on the main thread. handleLoginResult and
 * handleLoginError each dismiss the indicator and then answer the callback. On code 0,
 * saveLoginInfo fills CacheData, AppConfig2, AppConfig3 and DataUtil, and starts the post-login
 * setup before callback.onSuccess runs.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.text.TextUtils
import app.chat.AppInitializer
import app.chat.ImLoginHelper
import app.chat.ReLoginManager
import app.chat.UmengHelper
import app.request.ResultCallbackAdapter
import app.tracking.AnalyticsEvent
import app.util.AppConfig
import app.util.AppConfig2
import app.util.AppConfig3
import app.util.AppConfig4
import app.util.AppLog
import app.util.Analytics
import app.util.CommonUtils
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.LoginRequest
import com.jaltavel.baselibrary.bean.LoginResponse
import app.loading.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.mvp.model.LoginModel
import zyxd.ycm.live.ui.view.StayDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil

class LoginPresenter : BasePresenter<Any?>() {
    private val modelLazy = lazy { LoginModel() }
    private val loginModel by modelLazy

    fun login(context: Activity, json: LoginRequest, loginType: Int, callback: ResultCallbackAdapter) {
        AppLog.logDebug("登录返回信息,请求:$json")
        // On the requestLogin path the indicator shown here is dismissed by handleLoginResult or
        // handleLoginError.
        LoadingManager.getInstance().show(context)
        if (AppConfig4.isBaiduChannel()) {
            ReLoginManager.getInstance().reLogin(context, json, loginType, callback)
        } else {
            requestLogin(context, json, loginType, callback)
        }
    }

    fun requestLogin(context: Activity, json: LoginRequest, loginType: Int, callback: ResultCallbackAdapter) {
        // The request runs on the io scheduler and the results are observed on the main thread, so
        // the loader, the cache writes and the callback all run on the main thread.
        val disposable = loginModel.login(json)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ result: HttpResult<*> ->
                handleLoginResult(callback, context, loginType, result)
            }, { throwable: Throwable ->
                handleLoginError(callback, throwable)
            })
        addDisposable(disposable)
    }

    private fun handleLoginResult(callback: ResultCallbackAdapter, context: Activity, loginType: Int, result: HttpResult<*>) {
        LoadingManager.getInstance().dismiss()
        AppLog.logFlow("登录返回信息123:" + result.data)
        // saveLoginInfo runs before callback.onSuccess, so the caches are already filled when the
        // caller's success handler runs.
        if (result.code == 0) {
            saveLoginInfo(result.data as LoginResponse, context, loginType)
            callback.onSuccess(result.data, result.msg, result.code, 0)
        } else {
            callback.onFail(result.msg, result.code, 0)
        }
    }

    private fun handleLoginError(callback: ResultCallbackAdapter, e: Throwable) {
        LoadingManager.getInstance().dismiss()
        AppLog.logDebug("登录返回信息失败123:")
        // Stream errors reach the caller as code -100, with the throwable message after the
        // prefix.
        callback.onFail("登录异常123:" + e.message, -100, 0)
    }

    fun saveLoginInfo(loginResponse: LoginResponse, context: Activity, loginType: Int) {
        AppLog.logDebug("认证状态--登录authTag值：" + loginResponse.authTag + "--登录接口返回参数：" + loginResponse + "--用户登录类型= " + AppConfig.loginType)
        val cacheData = CacheData
        // This branch checks AppConfig.loginType, not the loginType parameter, and caches the
        // phone number only when that value is 4 and c1 is not empty.
        if (AppConfig.loginType == 4) {
            if (!TextUtils.isEmpty(loginResponse.c1)) {
                AppLog.logDebug("用户登录类型= " + AppConfig.loginType + "--登录号码= " + loginResponse.c1)
                cacheData.userPhoneNumber = loginResponse.c1!!
            }
        }
        //缓存登录后的信息
        cacheData.mUserId = loginResponse.a
        // Each field read with !! must be non-null; a null throws NullPointerException and stops
        // the caching partway through.
        cacheData.mToken = loginResponse.b!!
        AppLog.logFlow("网络请求token,login")
        // mUserId and mToken are already set when HomeTopIndexData, AppInitializer and
        // BannerInitData are initialised below.
        HomeTopIndexData.getInstance().init(null)
        AppConfig3.setMUserId(loginResponse.a)
        AppInitializer.getInstance().init("login after")
        BannerInitData.getInstance().init(BannerLocation.INIT, null)
        cacheData.mOssPath = loginResponse.j!!
        cacheData.mSig = loginResponse.c!!
        cacheData.mAvatar = loginResponse.e!!
        // Both mAvatar and mAvatarReview take the same value e.
        cacheData.mAvatarReview = loginResponse.e!!
        AppLog.logInfo("头像--登录头像= " + loginResponse.e + "赋值= " + cacheData.mAvatar)
        cacheData.mNick = loginResponse.d!!
        cacheData.mSex = loginResponse.f
        AppConfig3.mSex = loginResponse.f
        cacheData.mUserLv = loginResponse.h
        cacheData.mUserAvatarLv = loginResponse.i
        cacheData.verifyType = loginResponse.authTag
        cacheData.videoVerifyState = loginResponse.m
        cacheData.realNameVerifyState = loginResponse.l
        cacheData.realNameVerifyRefuse = loginResponse.n!!
        cacheData.videoVerifyRefuse = loginResponse.o!!
        cacheData.rgTime = loginResponse.rgTime
        // The value d is also written to mNick above and to customerName below.
        cacheData.realName = loginResponse.d!!
        DataUtil.cacheConfig(context, loginResponse)
        DataUtil.cacheIcon(context, loginResponse.e)
        DataUtil.cacheGender(context, loginResponse.f)
        DataUtil.cacheUserId(context, loginResponse.a)
        CommonUtils.resetAllCaches()
        AppUtil.recycleOnLoginPage()
        AppUtil.resetUserId()
        CacheData.customerName = loginResponse.d!!
        CacheData.customerId = loginResponse.a
        CacheData.customerIcon = loginResponse.e!!
        CacheData.customerSex = loginResponse.f
        // d1 is stored here, passed to loginAfterLogicNew and sent as pageType, so the same value
        // drives all three.
        CacheData.loginVerifyState = loginResponse.d1
        AppConfig2.setRegisterState(loginResponse.d1)
        val status = loginResponse.e1
        // authTag is overwritten only by a positive e1; for example, e1 = 0 leaves the authTag
        // from earlier untouched.
        if (status > 0) {
            cacheData.authTag = status
        }
        cacheData.checkCheatSwitch = loginResponse.checkCheatSwitch
        AppConfig2.setYoungHome(loginResponse.teenModel)
        if (loginResponse.keepPopupA != null) {
            // Once keepPopupA is present, its a and b must both be non-null.
            cacheData.isSecondStaySex = loginResponse.keepPopupA?.a!!
            cacheData.secondStaySexTip = loginResponse.keepPopupA?.b!!
        }
        if (loginResponse.keepPopupWomanB != null) {
            // Each popup is stored as a JSON string from StayDialog().toJson; a missing popup
            // leaves the earlier cached string in place.
            val info = StayDialog().toJson(loginResponse.keepPopupWomanB!!)
            cacheData.secondStayInfo = info
        }
        if (loginResponse.keepPopupManB != null) {
            val info = StayDialog().toJson(loginResponse.keepPopupManB!!)
            cacheData.secondStayInfoMan = info
        }
        UmengHelper.startInit(context, 1)
        ImLoginHelper.initImAfterLogin()
        // Login type 1 skips the post-login navigation and tracking
        if (loginType == 1) {
            return
        }
        val params = HashMap<String, Any?>()
        // The event's loginType label comes from cacheData.loginType, not from the loginType
        // parameter checked above.
        params["loginType"] = Analytics.getLoginTypeName(cacheData.loginType)
        AppLog.logFlow("认证状态--登录认证状态：--新版本--" + loginResponse.d1)
        AppUtil.loginAfterLogicNew(context, loginResponse.a, loginResponse.d1)
        params["pageType"] = loginResponse.d1
        Analytics.trackEventWithExtras(AnalyticsEvent.Successfully_login, params)
    }
}
