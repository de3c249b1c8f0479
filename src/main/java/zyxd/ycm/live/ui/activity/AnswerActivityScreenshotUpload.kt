/*
 * Upload listener that asks the answer screen's presenter to check the video call once a
 * screenshot upload succeeds.
 */
package zyxd.ycm.live.ui.activity

import com.jaltavel.baselibrary.bean.Spjc
import app.util.CommonUtils
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.UploadListener

class AnswerActivityScreenshotUpload(private val activity: AnswerActivity) : UploadListener {
    override fun uploadSuccess(fileName: String, index: Int) {
        // The file URL is CacheData.mOssPath plus a fixed folder plus the uploaded name, and the
        // peer id is parsed with parseLongSafe.
        activity.mPresenter.checkVideoCall(Spjc(CacheData.mUserId, CommonUtils.parseLongSafe(activity.userId), CacheData.mOssPath + "client/public/videoCallScreen/" + fileName, activity.str_roomid))
    }

    /**
     * Progress and failure are ignored, so no check is requested for a failed upload.
     */
    override fun uploadProgress(progress: Long, total: Long) {
    }

    override fun uploadFail(errMsg: String) {
    }
}
