/*
 * Builds and caches one Retrofit instance and one ApiService for the app's HTTP calls. getRetrofit
 * creates the Retrofit lazily from CommonUtils' cached base URL and an OkHttpClient from
 * getOkHttpClient, and both service() and createApis go through it. reset() drops both cached
 * objects, the session key and the related holders in ApiService2 and the base library helper. The
 * next call therefore rebuilds everything with whatever base URL CommonUtils returns at that
 * moment.
 */
package zyxd.ycm.live.http

import android.util.Log

import com.jaltavel.baselibrary.utils.http.interceptor.ApiCodeInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.CacheInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.HeaderInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.RequestEncryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.ResponseDecryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.SaveCookieInterceptor
import com.jaltavel.baselibrary.utils.http.log.MyLogger

import app.util.CommonUtils

import java.io.File
import java.util.concurrent.TimeUnit

import app.launch.ApiService2

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import app.util.AppConfig
import app.util.AppLog as Logger

import zyxd.ycm.live.App
import zyxd.ycm.live.http.api.ApiService

object RetrofitHelper {

    /**
     * Both stay null until first use and become null again after reset(). retrofit is shared by
     * createApis and service().
     */
    private var apiService: ApiService? = null
    private var retrofit: Retrofit? = null

    // 域名校验列表
    val VERIFY_HOST_NAME_ARRAY: Array<String> = arrayOf<String>()

    /**
     * OkHttpClient
     */
    private fun getOkHttpClient(): OkHttpClient {
        Log.e("homenamever","---111")
        val okHttpBuilder = OkHttpClient().newBuilder()
        Log.e("homenamever","---222")
            val logging = HttpLoggingInterceptor(MyLogger())
            // At Level.NONE this interceptor stays in the chain but logs nothing.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE)
            // 配置缓存文件保存路径到app缓存目录下面的cache文件夹
            val cache = Cache(File(App.getContext().getCacheDir(), "cache"),
                    50 * 1024 * 1024L)
            // OkHttp application interceptors see the request in the order they were added and the
            // response in reverse order. Logging is therefore outermost and CacheInterceptor sits
            // closest to the network.
            okHttpBuilder
                    .addInterceptor(logging)
                    .addInterceptor(HeaderInterceptor())
                    .addInterceptor(ApiCodeInterceptor())
                    .addInterceptor(RequestEncryptInterceptor())
                    .addInterceptor(ResponseDecryptInterceptor())
                    .addInterceptor(SaveCookieInterceptor())
                    .addInterceptor(CacheInterceptor())
                    .cache(cache)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
        okHttpBuilder.retryOnConnectionFailure(true)
        return okHttpBuilder.build()
    }

    private fun getRetrofit(): Retrofit {
        // This is double-checked creation. The unlocked read skips locking once the object exists,
        // and the re-read inside the lock stops two racing threads from each building a Retrofit.
        var current = retrofit
        if (current == null) {
            synchronized(RetrofitHelper::class.java) {
                current = retrofit
                if (current == null) {
                    Logger.logDebug("重置网络请求")
                    current = Retrofit.Builder()
                        .baseUrl(CommonUtils.getCachedBaseUrl())
                        .client(getOkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                    retrofit = current
                }
            }
        }
        // current is non-null here because both branches assign it.
        return current!!
    }

    /**
     * Unlike service(), the proxy is not stored, so each call makes a new one from the shared
     * Retrofit.
     */
    fun <T> createApis(apis: Class<T>): T {
        val retrofit: Retrofit = getRetrofit()
        return retrofit.create(apis)
    }

    /**
     * 重置网络回话相关配置信息
     */
    fun reset() {
        apiService = null
        // With retrofit cleared, the next getRetrofit call builds a fresh instance and reads the
        // base URL again.
        retrofit = null
        AppConfig.sessionKey = ""
        ApiService2.setApiService(null)
        com.jaltavel.baselibrary.utils.http.RetrofitHelper.reset()
    }

    fun service(): ApiService = synchronized(RetrofitHelper::class.java) {
        // If only one of the two is set, both are cleared and rebuilt. For example, createApis may
        // have built retrofit while apiService is still null. The returned service then always
        // comes from the Retrofit cached at that moment.
        if (apiService != null && retrofit != null) {
            apiService!!
        } else {
            retrofit = null
            apiService = null
            val api: ApiService = getRetrofit().create(ApiService::class.java)
            apiService = api
            apiService!!
        }
    }
}
