/*
 * Uploads local files to an OSS object store through the Alibaba OSS Android SDK, and downloads
 * gift animation files from it into app storage. Each public entry point rewrites the shared
 * client configuration and launches a coroutine that asks OssConfigLoader for the endpoint. It
 * then builds a fresh OSSClient from that endpoint, the shared credential provider and conf. A
 * private helper then asks the loader for the bucket name and starts the async request. The upload
 * variants differ in the object key and in where success is reported: startUpload reports from the
 * completion callback, startUpload2 and startUpload3 from the progress callback.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.util.Log

import config.ChannelConfig
import app.request.OssConfigLoader
import app.util.ActivityStack
import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.jaltavel.baselibrary.callback.CallbackString

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream

object UploadUtils {
    /**
     * Built once when the object is first used and shared by every OSSClient created here. The SDK
     * provider fetches credentials from the server at this URL.
     */
    var credentialProvider: OSSCredentialProvider = OSSAuthCredentialsProvider(ChannelConfig.baseUrl + "core/getYiduiOssAuth")
    /**
     * Shared by every call: each public method writes the same four settings into this instance
     * before building a client, so clients always see those values.
     */
    var conf = ClientConfiguration()

    private val TAG = "UploadUtils"

    /**
     * Looks up the bucket with id 0 and fetches key "gift/<index>.svga" into
     * "<filesDir>/gift/<index>.svga". For example, index 3 gives key gift/3.svga. If the bucket
     * name is null or empty, nothing is requested and the caller gets no signal.
     */
    private fun downloadSvgaFile(oss: OSS, context: Activity, index: Int) {
        val callback = CallbackString { data: String? ->
            if (!CommonUtils.isNullString(data)) {
                AppLog.logDebug("downloadSvgaFile BucketName:" + data)
                val get = GetObjectRequest(data, "gift/$index.svga")
                oss.asyncGetObject(get, object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                    override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult?) { // 创建文件夹，判断是否存在，不存在就创建
                        Log.i("downloadSvgaFile", "onSuccess=" + context.filesDir.absolutePath)
                        // The whole object is held in one buffer sized from the reported content
                        // length, and is written only after every byte has been read.
                        val contentLength = result!!.contentLength
                        val length = contentLength.toInt()
                        val buffer = ByteArray(length)
                        var off = 0
                        // Each read asks only for the bytes still missing. For example, with
                        // length 1000, a first read of 600 moves off to 600 and the next read asks
                        // for 400.
                        while (off < contentLength) {
                            try {
                                val read = result.objectContent.read(buffer, off, length - off)
                                // 流提前结束时数据不完整，不写入文件
                                if (read < 0) return
                                off += read
                            } catch (e: Exception) {
                                OSSLog.logInfo(e.toString())
                                return
                            }
                        }
                        // Only the "gift" level is created. filesDir is the app's own directory
                        // and exists already.
                        var fileDir = File(context.filesDir.absolutePath + File.separator + "gift")
                        if (!fileDir.exists()) {
                            fileDir.mkdir()
                            Log.i("downloadSvgaFile", "创建文件夹" + fileDir.absolutePath)
                        }
                        try {
                            // Opening the stream replaces any earlier file for the same index, so
                            // a repeat download overwrites it.
                            val file = FileOutputStream(
                                fileDir.absolutePath + File.separator + index + ".svga")
                            file.write(buffer)
                            file.close()
                        } catch (e: Exception) {
                            OSSLog.logInfo(e.toString())
                        }
                    }

                    // Failures are only logged; download has no listener, so callers learn nothing
                    // of a failed fetch.
                    override fun onFailure(request: GetObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                        Log.i("downloadSvgaFile", "onFailure=" + serviceException?.message)
                    }
                })
            }
        }
        OssConfigLoader.getInstance().getBucketName(context, 0, callback)
    }

    /**
     * 上传文件
     *
     * @param destPath      上传到oss的名称，自由定义
     * @param fileName      上传文件到oss的文件名称，自由定义
     * @param srcPath       上传的文件路径
     * @param oss           oss的client
     * @param fileType      文件类型
     * @param listener      上传结果监听
     */
    private fun startUpload(
        context: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: UploadListener,
        userId: Long,
    ) {
        // Resolves the bucket for this userId before building the request. A null or empty name
        // skips the upload, and the listener is never called.
        val callback = CallbackString { data: String? ->
            if (!CommonUtils.isNullString(data)) {
                // The key built below puts userId and "_" between destPath and fileName. For
                // example, destPath "img/", userId 42 and fileName "a.jpg" give "img/42_a.jpg".
                Log.i(TAG, "startUpload fileType = $fileType")

                // 构造上传请求
                val put = PutObjectRequest(data, destPath + userId + "_" + fileName, srcPath)
                AppLog.logDebug("startUpload BucketName:" + data)
                AppLog.logFlow("开始上传 3")
                // Connectivity is checked only after the bucket lookup and before the request
                // starts. This failure goes straight to the listener on the thread that delivered
                // the bucket name, not through mainHandler.
                if (!NetworkChecker.helper.isNetworkAvailable(context)) {
                    listener.uploadFail("网络异常")
                    // Returns from the lambda only, so no progress callback or put is set up.
                    return@CallbackString
                }
                // 异步上传时可以设置进度回调。也可以不设置。
                put.progressCallback = OSSProgressCallback { request: PutObjectRequest?, currentSize: Long, totalSize: Long ->
                    AppLog.logDebug("currentSize: $currentSize totalSize: $totalSize")
                    AppLog.logFlow("开始上传 size:$currentSize")
                    // Progress is forwarded only for fileType 1 or 2; any other type gets success
                    // or failure alone. These calls are not posted to the main thread.
                    if (fileType == 2) {
                        AppLog.logDebug("进度条")
                        listener.uploadProgress(currentSize, totalSize)
                    }
                    if (fileType == 1) {
                        listener.uploadProgress(currentSize, totalSize)
                    }
                }
                // The task handle stays local, so nothing outside this lambda can cancel the
                // upload.
                val task: OSSAsyncTask<*>
                AppLog.logDebug("start task")
                // 异步上传，可以设置进度回调
                task = oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                        // Here success is reported once, from the completion callback, not from
                        // progress. The store's SDK calls back on its worker thread; the listener
                        // hears on the main thread.
                        ActivityStack.mainHandler.post { listener.uploadSuccess(fileName, fileType) }
                        AppLog.logFlow("开始上传 onSuccess")
                        AppLog.logDebug("UploadSuccess fileType = $fileType")
                        AppLog.logDebug(result.eTag)
                        AppLog.logDebugTagged(TAG, result.requestId)
                    }

                    // Each failed put yields exactly one uploadFail, posted to the main thread
                    // like success.
                    override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                        // 请求异常。
                        AppLog.logFlow("开始上传 onFailure")
                        AppLog.logDebug("上传失败----->" + clientExcepion?.message)
                        clientExcepion?.printStackTrace()
                        // The message falls back in order: the server's raw message, then the
                        // client exception's message, then an empty string.
                        val errMsg = serviceException?.rawMessage ?: clientExcepion?.message ?: ""
                        ActivityStack.mainHandler.post { listener.uploadFail(errMsg) }
                        // Server-side details are logged only when the failure came from the
                        // service rather than from the client.
                        if (serviceException != null) {
                            Log.e(TAG, serviceException.errorCode)
                            Log.e(TAG, serviceException.requestId)
                            Log.e(TAG, serviceException.hostId)
                            Log.e(TAG, serviceException.rawMessage)
                        }
                    }
                })
            }
        }
        OssConfigLoader.getInstance().getBucketName(context, userId, callback)
    }

    /**
     * Same flow as startUpload, but the key is destPath + fileName with no userId. There is no
     * network precheck, and no callback is posted to the main thread.
     */
    private fun startUpload2(
        activity: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: UploadListener,
        userId: Long,
    ) {
        // Logged before the bucket lookup, so it appears even when the lookup yields no name.
        Log.i(TAG, "startUpload fileType = $fileType")

        // 构造上传请求
        val callback = CallbackString(
            fun(data: String?) {
                if (!CommonUtils.isNullString(data)) {
                    // For example, destPath "img/" and fileName "a.jpg" give key "img/a.jpg".
                    val put = PutObjectRequest(data, destPath + fileName, srcPath)
                    AppLog.logDebug("startUpload2 BucketName:" + data)

                    // 异步上传时可以设置进度回调。也可以不设置。
                    put.progressCallback = OSSProgressCallback { request: PutObjectRequest?, currentSize: Long, totalSize: Long ->
                        AppLog.logDebug("currentSize: $currentSize totalSize: $totalSize")
                        // Only fileType 2 receives progress updates here.
                        if (fileType == 2) {
                            AppLog.logDebug("进度条")
                            listener.uploadProgress(currentSize, totalSize)
                        }
                        // Success is reported from progress: the first update where currentSize
                        // equals totalSize calls uploadSuccess on the SDK's thread. Any update
                        // with totalSize 0 or less calls uploadFail, and can do so more than once.
                        if (totalSize > 0) {
                            if (currentSize == totalSize) {
                                AppLog.logDebug("上传成功")
                                listener.uploadSuccess(fileName, fileType)
                            }
                        } else {
                            listener.uploadFail("图片上传失败")
                        }
                    }
                    val task: OSSAsyncTask<*>
                    AppLog.logDebug("start task")
                    // 异步上传，可以设置进度回调
                    task = oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        // Completion only logs, because success was already reported from the
                        // progress callback.
                        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                            AppLog.logDebug("UploadSuccess fileType = $fileType")
                            AppLog.logDebug(result.eTag)
                            AppLog.logDebugTagged(TAG, result.requestId)
                        }

                        // Failure is reported here directly, on the SDK's thread; a put whose
                        // progress already reached totalSize can still end up here.
                        override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                            AppLog.logDebug("上传失败----->" + clientExcepion?.message)
                            clientExcepion?.printStackTrace()
                            listener.uploadFail(serviceException?.rawMessage ?: clientExcepion?.message ?: "")
                            if (serviceException != null) {
                                Log.e(TAG, serviceException.errorCode)
                                Log.e(TAG, serviceException.requestId)
                                Log.e(TAG, serviceException.hostId)
                                Log.e(TAG, serviceException.rawMessage)
                            }
                        }
                    })
                }
            }
        )
        OssConfigLoader.getInstance().getBucketName(activity, userId, callback)
    }

    /**
     * Same success-from-progress handling as startUpload2, but the key includes userId like
     * startUpload. For example, "img/", 42 and "a.jpg" give "img/42_a.jpg".
     */
    private fun startUpload3(
        activity: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: UploadListener,
        userId: Long,
    ) {
        Log.i(TAG, "startUpload fileType = $fileType")
        // 构造上传请求
        val callback = CallbackString { data: String? ->
            if (!CommonUtils.isNullString(data)) {
                val put = PutObjectRequest(data, destPath + userId + "_" + fileName, srcPath)
                AppLog.logDebug("startUpload3 BucketName:" + data)
                // 异步上传时可以设置进度回调。也可以不设置。
                put.progressCallback = OSSProgressCallback { request: PutObjectRequest?, currentSize: Long, totalSize: Long ->
                    AppLog.logDebug("currentSize: $currentSize totalSize: $totalSize")
                    if (fileType == 2) {
                        AppLog.logDebug("进度条")
                        listener.uploadProgress(currentSize, totalSize)
                    }
                    // Same rule as startUpload2: equal sizes mean success, and a total of zero or
                    // less means failure.
                    if (totalSize > 0) {
                        if (currentSize == totalSize) {
                            AppLog.logDebug("上传成功")
                            listener.uploadSuccess(fileName, fileType)
                        }
                    } else {
                        listener.uploadFail("图片上传失败")
                    }
                }
                val task: OSSAsyncTask<*>
                AppLog.logDebug("start task")
                // 异步上传，可以设置进度回调
                task = oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    // Only logs; success and failure for the listener come from the progress
                    // callback above or from onFailure.
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                        AppLog.logDebug("UploadSuccess fileType = $fileType")
                        AppLog.logDebug(result.eTag)
                        AppLog.logDebugTagged(TAG, result.requestId)
                    }

                    override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                        AppLog.logDebug("上传失败----->" + clientExcepion?.message)
                        clientExcepion?.printStackTrace()
                        listener.uploadFail(serviceException?.rawMessage ?: clientExcepion?.message ?: "")
                        if (serviceException != null) {
                            Log.e(TAG, serviceException.errorCode)
                            Log.e(TAG, serviceException.requestId)
                            Log.e(TAG, serviceException.hostId)
                            Log.e(TAG, serviceException.rawMessage)
                        }
                    }
                })
            }
        }
        OssConfigLoader.getInstance().getBucketName(activity, userId, callback)
    }

    /**
     * Downloads gift <index> using endpoint and bucket lookups for id 0. The result lands only on
     * disk and is not reported back.
     */
    fun download(context: Activity, index: Int) {
        // Both timeouts are 15000 ms. Up to 5 concurrent requests are allowed, and a failed
        // request is retried at most 2 times.
        conf.connectionTimeout = 1000 * 15
        conf.socketTimeout = 1000 * 15
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        // Only the endpoint lookup starts on the coroutine. Later steps run on whatever thread the
        // loader and SDK call back on.
        GlobalScope.launch { // in background
            val callback = CallbackString { data: String? ->
                if (!CommonUtils.isNullString(data)) {
                    // The endpoint string from the loader becomes the client's endpoint, and the
                    // same credential provider is reused for every client.
                    val oss: OSS = OSSClient(context, data, credentialProvider, conf)
                    downloadSvgaFile(oss, context, index)
                }
            }
            OssConfigLoader.getInstance().getOssEndPoint(context, 0, callback)
        }
    }

    /**
     * 上传
     *
     * @param destPath   上传到oss的名称，自由定义
     * @param fileName   上传文件到oss的文件名称，自由定义
     * @param srcPath    上传的文件路径
     * @param fileType   文件类型
     * @param listener   上传结果监听
     */
    fun upload(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: UploadListener,
        context: Activity?,
        userId: Long,
    ) {
        // A null activity ends the call silently; the listener gets neither success nor failure.
        if (context == null) {
            return
        }
        conf.connectionTimeout = 1000 * 15
        conf.socketTimeout = 1000 * 15
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        GlobalScope.launch { // in background
            val callback = CallbackString { data: String? ->
                AppLog.logFlow("开始上传 1")
                if (!CommonUtils.isNullString(data)) {
                    AppLog.logFlow("开始上传 2")
                    // A new client is built for every upload, using the endpoint resolved for this
                    // userId.
                    val oss: OSS = OSSClient(context, data, credentialProvider, conf)
                    AppLog.logFlow("当前上传的图片的路径 上传成功：$data")
                    startUpload(context, destPath, fileName, srcPath, oss, fileType, listener, userId)
                }
            }
            // The endpoint lookup uses userId; startUpload later resolves the bucket with the same
            // id.
            OssConfigLoader.getInstance().getOssEndPoint(context, userId, callback)
        }
    }

    /**
     * Same setup as upload, but takes a non-null activity and hands off to startUpload2. The key
     * has no userId, and success comes from progress.
     */
    fun upload2(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: UploadListener,
        context: Activity,
        userId: Long,
    ) {
        conf.connectionTimeout = 1000 * 15
        conf.socketTimeout = 1000 * 15
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        GlobalScope.launch { // in background
            val callback = CallbackString { data: String? ->
                if (!CommonUtils.isNullString(data)) {
                    val oss: OSS = OSSClient(context, data, credentialProvider, conf)
                    // If the endpoint is null or empty, nothing else happens and the listener is
                    // never called.
                    startUpload2(context, destPath, fileName, srcPath, oss, fileType, listener, userId)
                }
            }
            OssConfigLoader.getInstance().getOssEndPoint(context, userId, callback)
        }
    }

    /**
     * Same setup as upload2, but hands off to startUpload3. That helper keeps the userId prefix in
     * the key and reports success from progress.
     */
    fun upload3(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: UploadListener,
        context: Activity,
        userId: Long,
    ) {
        conf.connectionTimeout = 1000 * 15
        conf.socketTimeout = 1000 * 15
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        GlobalScope.launch { // in background
            val callback = CallbackString { data: String? ->
                if (!CommonUtils.isNullString(data)) {
                    val oss: OSS = OSSClient(context, data, credentialProvider, conf)
                    // As in the other entry points, an empty endpoint ends the flow here without
                    // any listener call.
                    startUpload3(context, destPath, fileName, srcPath, oss, fileType, listener, userId)
                }
            }
            OssConfigLoader.getInstance().getOssEndPoint(context, userId, callback)
        }
    }
}
