/*
 * Rebuilds every request with two headers read from CacheData at the moment it is sent.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import zyxd.ycm.live.data.CacheData

/**
 * Sends the signed-in user's token and id with every request.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header replaces any earlier value of the same name instead of adding a second one.
        val request = chain.request().newBuilder()
            .header("token", CacheData.mToken)
            .header("userId", CacheData.mUserId.toString())
            .build()
        return chain.proceed(request)
    }
}
