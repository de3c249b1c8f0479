/*
 * A content provider that skips the picture library's provider setup, logging an error instead,
 * whenever ThemeUtil says initialisation should be blocked. Otherwise it attaches normally.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.content.pm.ProviderInfo

import app.util.AppLog

import app.theme.ThemeUtil

import com.luck.picture.lib.basic.PictureFileProvider

class PictureFileProvider2 :PictureFileProvider(){
    override fun attachInfo(context: Context, info: ProviderInfo) {
        if (ThemeUtil.shouldBlockInit()) {
            // 可以选择不调用父类的 attachInfo，直接返回，实现阻断。
            AppLog.logError("拦截初始化")
        } else {
            super.attachInfo(context, info)
        }
    }
}
