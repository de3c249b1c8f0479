package com.jaltavel.baselibrary.utils.http.log

import android.text.TextUtils
import httplog.HttpLogInterceptor

class MyLogger : HttpLogInterceptor.LogPrinter {
    override fun log(message: String) {

        // Empty messages are skipped; non-empty ones are currently not printed anywhere.
        if (!TextUtils.isEmpty(message)) {
        }
    }
}
