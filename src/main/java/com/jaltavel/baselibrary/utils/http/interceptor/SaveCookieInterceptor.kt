/*
 * Passes every request on unchanged, and only for URLs containing the login or register paths it
 * parses the response's set-cookie headers and stores them in CookieStore under the full URL and
 * host.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.util.CookieStore
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 只保存cookie
 */
class SaveCookieInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Cookies come from the response, so the request must be sent before the URL is checked.
        val response = chain.proceed(request)
        val url = request.url.toString()
        val host = request.url.host
        // This is a plain substring test, so any URL whose text contains these paths qualifies.
        if (url.contains("user/login")
            || url.contains("user/register")
        ) {
            if (response.headers("set-cookie").isNotEmpty()) {
                val cookies = response.headers("set-cookie")
                CookieStore.saveCookies(url, host, CookieStore.parseCookies(cookies))
            }
        }
        return response
    }
}
