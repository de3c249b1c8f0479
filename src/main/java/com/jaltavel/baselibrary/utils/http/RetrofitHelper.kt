/*
 * Builds one shared Retrofit and OkHttp stack on first use, plus a cached ApiServiceNew proxy for
 * the app's HTTP calls. getRetrofit creates the Retrofit instance with the base URL from
 * CommonUtils.getCachedBaseUrl and a client from getOkHttpClient. createApis and service create
 * their interfaces from that instance. reset drops both cached objects and blanks
 * AppConfig.cachedBaseUrl, so the next request rebuilds everything with a freshly read base URL.
 * The build and the service lookup both lock on the RetrofitHelper class object.
 */
package com.jaltavel.baselibrary.utils.http

import android.util.Log

import app.util.AppConfig
import app.util.AppContextHolder
import app.util.AppLog
import app.util.CommonUtils

import com.jaltavel.baselibrary.utils.http.api.ApiServiceNew
import com.jaltavel.baselibrary.utils.http.interceptor.ApiCodeInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.CacheInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.HeaderInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.RequestEncryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.ResponseDecryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.SaveCookieInterceptor
import com.jaltavel.baselibrary.utils.http.log.MyLogger

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    /**
     * service() trusts this proxy only while retrofit is also non-null.
     */
    private var apiService: ApiServiceNew? = null
    /**
     * Null means the next getRetrofit call builds a new instance; reset and service() clear it.
     */
    private var retrofit: Retrofit? = null

    val VERIFY_HOST_NAME_ARRAY = arrayOf<String>()

    private fun getOkHttpClient(): OkHttpClient {
        Log.e("homenamever", "---111")
        val builder = OkHttpClient().newBuilder()
        Log.e("homenamever", "---222")

        // 自定义日志
        val httpLoggingInterceptor = HttpLoggingInterceptor(MyLogger())
        // 是否启动日志
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

        // The disk cache sits in a "cache" folder under the app's cache dir, capped at 50 MiB,
        // which is 52,428,800 bytes. That value is computed as an Int and fits before it is
        // widened.
        val cacheFile = File(AppContextHolder.getContextRef().cacheDir, "cache")
        val cache = Cache(cacheFile, (50 * 1024 * 1024).toLong())

        // Application interceptors see requests in the order they are added and responses in
        // reverse order. RequestEncryptInterceptor therefore sees the request after headers are
        // added, and ApiCodeInterceptor sees the response after ResponseDecryptInterceptor has
        // handled it.
        builder.addInterceptor(httpLoggingInterceptor) // 添加日志拦截
            .addInterceptor(HeaderInterceptor()) // 添加请求头部信息
            .addInterceptor(ApiCodeInterceptor())
            .addInterceptor(RequestEncryptInterceptor())
            .addInterceptor(ResponseDecryptInterceptor())
            .addInterceptor(SaveCookieInterceptor()) // 注意添加顺序，有依赖的，一般是先登录，保存cookie -> 添加cookie
            .addInterceptor(CacheInterceptor()) // 缓存文件
            .cache(cache) // 设置缓存
            .connectTimeout(60, TimeUnit.SECONDS) // 超时时间
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        return builder.build()
    }

    private fun getRetrofit(): Retrofit? {
        // 动态切换baseUrl
        if (retrofit == null) {
            // The outer check skips the lock once the instance is built. The inner check stops two
            // threads that both passed the outer check from building twice.
            synchronized(RetrofitHelper::class.java) {
                if (retrofit == null) {
                    AppLog.logDebug("重置网络请求")
                    retrofit = Retrofit.Builder()
                        .baseUrl(CommonUtils.getCachedBaseUrl())
                        .client(getOkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                }
            }
        }

        return retrofit
    }

    fun <T> createApis(apis: Class<T>): T {
        return getRetrofit()!!.create(apis)
    }

    fun reset() {
        apiService = null
        retrofit = null
        AppConfig.cachedBaseUrl = ""
    }

    fun service(): ApiServiceNew {
        synchronized(RetrofitHelper::class.java) {
            // If either field is null, both are cleared and rebuilt, so a proxy from a discarded
            // Retrofit is never returned. The nested lock in getRetrofit re-enters the same
            // monitor without blocking.
            if (apiService == null || retrofit == null) {
                retrofit = null
                apiService = null
                apiService = getRetrofit()!!.create(ApiServiceNew::class.java)
                return apiService!!
            }
            return apiService!!
        }
    }
}
