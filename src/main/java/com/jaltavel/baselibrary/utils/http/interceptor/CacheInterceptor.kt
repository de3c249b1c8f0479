/*
 * Checks connectivity on every call, rewrites the request only when offline, and always rewrites
 * the Cache-Control header of the reply.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import com.blankj.utilcode.util.NetworkUtils
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Without a network the request is answered from the HTTP cache; replies are stored so that they
 * can serve as that fallback for up to MAX_STALE seconds.
 */
class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val connected = NetworkUtils.isConnected()
        if (!connected) {
            // With no cached reply, OkHttp answers a forced-cache request with a 504 instead of
            // going to the network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        val cacheControl = if (connected) "public, max-age=0" else "public, only-if-cached, max-stale=$MAX_STALE"
        return chain.proceed(request).newBuilder()
            .header("Cache-Control", cacheControl)
            .removeHeader("Pragma")
            .build()
    }

    private companion object {
        const val MAX_STALE = 7 * 24 * 60 * 60
    }
}
