/*
 * Implements the OkHttp logging callback, checking each message for emptiness before a branch that
 * takes no action.
 */
package com.jaltavel.baselibrary.utils.http.log

import android.text.TextUtils
import okhttp3.logging.HttpLoggingInterceptor

class MyLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {

        if (!TextUtils.isEmpty(message)) {
        }
    }
}
