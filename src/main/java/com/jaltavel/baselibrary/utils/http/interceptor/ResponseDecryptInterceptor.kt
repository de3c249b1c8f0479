/*
 * Buffers each reply body whole, tries to decode it, and rebuilds the response around the result.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.util.Base64XorCodec
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Decodes a coded reply body (Base64XorCodec, RequestEncryptInterceptor.KEY); a body that is not
 * in the coded form, such as a plain error page, is passed on unchanged.
 */
class ResponseDecryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        // bytes() consumes the body, so a new one has to be built even when nothing is decoded.
        val bytes = body.bytes()
        val plain = try {
            Base64XorCodec.decrypt(bytes, RequestEncryptInterceptor.KEY)
        } catch (e: RuntimeException) {
            null
        }
        // A decoder exception and a null result both fall back to the bytes as received, under the
        // original content type.
        return response.newBuilder().body((plain ?: bytes).toResponseBody(body.contentType())).build()
    }
}
