package app.util

import android.app.Activity
import android.content.Context
import media.MediaItem
import listener.PreviewCallback
import app.util.ReportUtils.lastReportTime
import app.util.ReportUtils.reportSource
import app.util.ReportUtils.showReportDialog

class ActivityInterceptor(private val requestCode: Int) : PreviewCallback {

    override fun intercept(context: Context?, media: MediaItem?): Boolean {
        // Returning true marks the preview as handled even when media is null.
        if (media == null) return true
        val isFocusMedia: Boolean = media.source == reportSource
        showReportDialog(
            context as? Activity,
            lastReportTime,
            if (isFocusMedia) 8 else requestCode
        )
        return true
    }

    override fun onCodeChanged(newCode: Int) {

    }

}
