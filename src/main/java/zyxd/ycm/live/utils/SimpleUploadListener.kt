/*
 * A no-op UploadListener, so subclasses override only the upload callbacks they need.
 */
package zyxd.ycm.live.utils

open class SimpleUploadListener : UploadListener {
    override fun uploadSuccess(fileName: String, index: Int) {
        // 上传成功
    }

    override fun uploadProgress(index: Long, total: Long) {
        // 上传进度
    }

    override fun uploadFail(errMsg: String) {
        // 上传失败
    }
}
