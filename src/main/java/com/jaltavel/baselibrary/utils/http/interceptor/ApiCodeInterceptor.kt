/*
 * Observes replies only; neither the request nor the reply is altered.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import com.jaltavel.baselibrary.event.NetWorkErrorEve
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/**
 * A reply with a failing HTTP status is announced as a NetWorkErrorEve, which pages show as an
 * error.
 */
class ApiCodeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // isSuccessful covers 200 to 299, so a 404, say, posts NetWorkErrorEve(404, message), and
        // the caller still receives the 404 reply.
        if (!response.isSuccessful) {
            EventBus.getDefault().post(NetWorkErrorEve(response.code, response.message))
        }
        return response
    }
}
