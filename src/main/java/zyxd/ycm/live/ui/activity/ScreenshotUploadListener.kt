/*
 * Handles a finished screenshot upload by showing sound_bg and asking the activity's presenter to
 * check the video call against the uploaded file.
 */
package zyxd.ycm.live.ui.activity

import android.util.Log
import android.view.View
import android.widget.ImageView

import com.jaltavel.baselibrary.bean.Spjc

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.UploadListener

class ScreenshotUploadListener(private val activity: ActivityCall) : UploadListener {
    override fun uploadSuccess(fileName: String, index: Int) {
        activity.findViewById<ImageView>(R.id.sound_bg).visibility = View.VISIBLE
        Log.e("callactivity_", CacheData.mOssPath + "client/public/videoCallScreen/" + fileName)
        // The path is CacheData.mOssPath plus the videoCallScreen folder and the file name. It is
        // sent with the user id, anchorId and str_roomId.
        activity.mPresenter.checkVideoCall(Spjc(CacheData.mUserId, activity.anchorId, CacheData.mOssPath + "client/public/videoCallScreen/" + fileName, activity.str_roomId))
    }

    override fun uploadFail(errMsg: String) {

    }

    override fun uploadProgress(current: Long, max: Long) {

    }
}
