/*
 * Upload callbacks: progress reports a count out of a total, success names the file and its index,
 * and failure carries a message.
 */
package zyxd.ycm.live.utils

/**
 * Progress and result of one file upload by UploadUtils.
 */
interface UploadListener {
    fun uploadSuccess(fileName: String, index: Int)

    fun uploadProgress(index: Long, total: Long)

    fun uploadFail(errMsg: String)
}
