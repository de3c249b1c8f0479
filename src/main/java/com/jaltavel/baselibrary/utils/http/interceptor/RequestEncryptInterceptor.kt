/*
 * Reads the whole request body into memory, codes it, and resends the request with the same
 * method, headers and content type.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.util.Base64XorCodec
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Encodes each request body with Base64XorCodec under KEY; the server answers a coded request with
 * a coded reply, which ResponseDecryptInterceptor decodes.
 */
class RequestEncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requests without a body, such as a GET, pass through untouched.
        val body = request.body ?: return chain.proceed(request)
        val buffer = Buffer()
        body.writeTo(buffer)
        // An empty body encodes to null and is sent as it is.
        val coded = Base64XorCodec.encrypt(buffer.readByteArray(), KEY) ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().method(request.method, coded.toRequestBody(body.contentType())).build())
    }

    companion object {
        /**
         * Shared with ResponseDecryptInterceptor; both directions must use the same value for
         * replies to decode.
         */
        const val KEY = "jaltavel-http"
    }
}
