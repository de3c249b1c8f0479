/*
 * Opens a report dialog when media in an external preview is long-pressed. It compares the media
 * path with the shared report source in ReportUtils to choose the code passed with the last report
 * time.
 */
package app.util

import android.app.Activity
import android.content.Context
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import app.util.ReportUtils.lastReportTime
import app.util.ReportUtils.reportSource
import app.util.ReportUtils.showReportDialog

class ActivityInterceptor(private val requestCode: Int) : OnExternalPreviewEventListener {

    override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
        // A null media still returns true, so the press counts as handled and no dialog shows.
        if (media == null) return true
        // Media whose path equals reportSource is reported with code 8 instead of the
        // constructor's requestCode.
        val isFocusMedia: Boolean = media.path == reportSource
        showReportDialog(
            context as? Activity,
            lastReportTime,
            if (isFocusMedia) 8 else requestCode
        )
        return true
    }

    override fun onPreviewDelete(position: Int) {

    }

}
