/*
 * Toast and error-log helpers; empty toasts are skipped.
 */
@file:JvmName("ExtKt")

package zyxd.ycm.live.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log

import app.util.ToastUtils2

fun Context.showToast(msg: String?) {
    if (!TextUtils.isEmpty(msg))
        ToastUtils2.showMessage(msg)
}

fun loge(msg: String?) {
    loge("CXZ", msg)
}

fun loge(tag: String, msg: String?) {
    // A null message logs the tag itself.
    Log.e(tag, msg ?: tag)
}
