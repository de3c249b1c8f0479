/*
 * Drives a hello-content editing screen: it loads a config and the user's content list through
 * ApiRequests, records a voice clip with MediaRecorder and loads it into MediaPlayer, uploads a
 * voice or photo file and then registers it with addHelloContent, and shows an empty or error
 * panel. The recorder, player, recording flag, soundPath and the pending config request are shared
 * by the methods. initMediaManager must run before startRecord and stopRecord, since with null
 * media objects they do nothing. startRecord sets soundPath, which stopRecord and uploadVoice
 * read. releasePlayer ends the cycle, and initMediaManager must run again before recording.
 */
package app.chat

import android.app.Activity
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Environment
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.manager.BitmapLoader
import app.ui.postBackground
import app.util.ActivityStack
import app.util.AppConfig3
import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker
import app.util.ToastUtils2

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.AddHelloContentRequest
import com.jaltavel.baselibrary.bean.BindInvite
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.EditHelloContentRequest
import com.jaltavel.baselibrary.bean.MyHelloContentCfg
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import com.jaltavel.baselibrary.bean.UserId

import io.reactivex.disposables.Disposable

import app.callback.UpdateCallback

import zyxd.ycm.live.R.id
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.EditHelloAtImpl
import zyxd.ycm.live.ui.activity.SettingActivity
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils

import java.io.File

class EditHelloManager : EditHelloAtImpl {

    /**
     * Cleared at the start of every myHelloContentCfg call and set again only by a successful
     * response with non-null data, so it stays null while a request is pending or after one fails.
     */
    private var helloContentCfg: MyHelloContentCfg? = null

    /**
     * Created already configured by initMediaManager and set to null by releasePlayer; every use
     * goes through safe calls, so with no recorder the recording methods do nothing to it.
     */
    private var mediaRecorder: MediaRecorder? = null

    private var mediaPlayer: MediaPlayer? = null

    /**
     * True only between a successful start() and the next stopRecord; it stops a second start()
     * while recording and a stop() on a recorder that never started, which MediaRecorder rejects.
     */
    private var recording = false

    /**
     * Empty until startRecord builds the path; stopRecord and uploadVoice both read it, so they
     * rely on a startRecord call coming first.
     */
    private var soundPath: String = ""

    /**
     * Tracks only the config request, so a repeated myHelloContentCfg or releasePlayer can cancel
     * it; the list, bind and edit requests are not held here.
     */
    private var disposable: Disposable? = null

    fun getMediaPlayer(): MediaPlayer? {
        return mediaPlayer
    }

    fun isRecording(): Boolean {
        return recording
    }

    fun getHelloContentCfg(): MyHelloContentCfg? {
        return helloContentCfg
    }

    fun setHelloContentCfg(helloContentCfg: MyHelloContentCfg?) {
        this.helloContentCfg = helloContentCfg
    }


    /**
     * Source, then output format, then encoder is the order MediaRecorder requires; the output
     * file is left to startRecord. If a step throws, the fields set before it are kept, e.g. a
     * recorder with no player.
     */
    override fun initMediaManager(activity: Activity?) {
        try {
            mediaRecorder = MediaRecorder()
            mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaPlayer = MediaPlayer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Disposes the pending config request first so its callback cannot fire after teardown.
     * A recorder stop() that throws is caught on its own, so the recorder is still released;
     * the outer catch only keeps other exceptions from escaping.
     */
    override fun releasePlayer() {
        try {
            disposable?.dispose()
            if (mediaPlayer != null) {
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
            }
            if (mediaRecorder != null) {
                try {
                    mediaRecorder?.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mediaRecorder?.release()
                mediaRecorder = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call drops the cached config and cancels any earlier request before sending a new one.
     * The callback gets onUpdate(1) only when data is non-null; a failure leaves the config null
     * and the callback is not called. The cast throws if the response holds any other type.
     */
    override fun myHelloContentCfg(inValidFun: UpdateCallback?) {
        helloContentCfg = null
        disposable?.dispose()
        disposable = ApiRequests.getHelloContentConfig(
            -1, 0,
            object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, what: Int) {
                    super.onSuccess(data, msg, code, what)
                    if (data != null) {
                        setHelloContentCfg(data as MyHelloContentCfg)
                        inValidFun?.onUpdate(1)
                    }
                }
            }
        )
    }

    override fun myHelloContentListV3(activity: Activity?, requestBack: ResultCallbackAdapter) {
        // With no signed-in user id (zero or negative) nothing is sent and requestBack is never
        // called.
        if (AppConfig3.mUserId <= 0) {
            return
        }
        ApiRequests.requestHelloContentList(
            UserId(AppConfig3.mUserId),
            object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, what: Int) {
                    super.onSuccess(data, msg, code, what)
                    AppLog.logDebug("EditHelloManager_自定义招呼列表请求成功= $code--data= $data")
                    // Only success reaches requestBack; on failure the caller hears nothing and
                    // showError just hides the progress view.
                    requestBack.onSuccess(data, msg, code, what)
                }

                override fun onFail(errMsg: String?, code: Int, what: Int) {
                    super.onFail(errMsg, code, what)
                    showError(activity,code,errMsg)
                }
            },
        )
    }

    /**
     * Sends the current user id with the chosen id; unlike the list request it has no user-id
     * check. Success and failure are handled the same way as in myHelloContentListV3.
     */
    fun bindInvite(activity: Activity?,id: String,requestBack: ResultCallbackAdapter) {
        ApiRequests.updateInteractHelloId(
            BindInvite(AppConfig3.mUserId,id),
            object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, what: Int) {
                    super.onSuccess(data, msg, code, what)
                    AppLog.logDebug("EditHelloManager_自定义招呼列表请求成功= $code--data= $data")
                    requestBack.onSuccess(data, msg, code, what)
                }

                override fun onFail(errMsg: String?, code: Int, what: Int) {
                    super.onFail(errMsg, code, what)
                    showError(activity,code,errMsg)
                }
            },
        )
    }

    /**
     * pageType 1 is the empty state with no retry button; any other value is the error state with
     * a retry button. tabType 0 picks the text icon and text, any other value the voice ones. A
     * non-empty list hides the panel in both cases. Example: pageType 2, tabType 1, empty list
     * shows the panel with the voice icon, the error text and a retry button.
     */
    override fun showErrorView(activity: Activity?,
                               pageType: Int,
                               tabType: Int,
                               list: MutableList<UserHelloContentVoV3>,
                               retry: UpdateCallback?) {
        activity?:return
        if (pageType == 1) {
            if (list.size <= 0) {
                //内容为0
                activity.findViewById<LinearLayout>(id.nullLl).visibility = LinearLayout.VISIBLE
                activity.findViewById<TextView>(id.nullBtn).visibility = TextView.GONE
                activity.findViewById<ImageView>(id.nullIcon)
                    .setImageResource(
                        if (tabType == 0) R.mipmap.tccl_lib_icon_null_hello_hi
                        else R.mipmap.tccl_lib_icon_null_hello_voice
                    )

                activity.findViewById<TextView>(id.nullTip).text =
                    activity.getString(
                        if (tabType == 0) R.string.edit_txt_null
                        else R.string.edit_voice_null
                    )
            } else {
                activity.findViewById<LinearLayout>(id.nullLl).visibility = LinearLayout.GONE
            }
        } else {
            if (list.size <= 0) {
                //内容为0
                activity.findViewById<LinearLayout>(id.nullLl).visibility = LinearLayout.VISIBLE
                activity.findViewById<TextView>(id.nullBtn).visibility = TextView.VISIBLE
                activity.findViewById<ImageView>(id.nullIcon)
                    .setImageResource(
                        if (tabType == 0) R.mipmap.tccl_lib_icon_null_hello_hi
                        else R.mipmap.tccl_lib_icon_null_hello_voice
                    )

                activity.findViewById<TextView>(id.nullTip).text =
                    activity.getString(R.string.error_null)
                activity.findViewById<TextView>(id.nullBtn).text =
                    activity.getString(R.string.error_btn)
                activity.findViewById<TextView>(id.nullBtn)
                    .setOnClickListener {
                        // Checking the network first means an offline tap only shows a toast and
                        // never calls retry.
                        if (!NetworkChecker.isNetworkUp(activity)) {
                            ToastUtils2.showMessage(activity.getString(R.string.no_network_toast))
                        } else {
                            retry?.onUpdate(1)
                        }
                    }
            } else {
                activity.findViewById<LinearLayout>(id.nullLl).visibility = LinearLayout.GONE
            }
        }
    }

    /**
     * Same branching as showErrorView, but the icon is left unchanged and the empty text is the
     * photo one, so there is no tab choice.
     */
    override fun showErrorViewPhoto(activity: Activity?,
                                    pageType: Int,
                                    list: MutableList<UserHelloContentVoV3>,
                                    retry: UpdateCallback?) {
        activity?:return
        if (pageType == 1) {
            if (list.size <= 0) {
                //内容为0
                activity.findViewById<LinearLayout>(id.nullLl).visibility = LinearLayout.VISIBLE
                activity.findViewById<TextView>(id.nullBtn).visibility = TextView.GONE

                activity.findViewById<TextView>(id.nullTip).text =
                    activity.getString(R.string.edit_photo_null)
            } else {
                activity.findViewById<LinearLayout>(id.nullLl).visibility = LinearLayout.GONE
            }
        } else {
            if (list.size <= 0) {
                //内容为0
                activity.findViewById<LinearLayout>(id.nullLl).visibility = LinearLayout.VISIBLE
                activity.findViewById<TextView>(id.nullBtn).visibility = TextView.VISIBLE

                activity.findViewById<TextView>(id.nullTip).text =
                    activity.getString(R.string.error_null)
                activity.findViewById<TextView>(id.nullBtn).text =
                    activity.getString(R.string.error_btn)
                activity.findViewById<TextView>(id.nullBtn)
                    .setOnClickListener {
                        if (!NetworkChecker.isNetworkUp(activity)) {
                            ToastUtils2.showMessage(activity.getString(R.string.no_network_toast))
                        } else {
                            retry?.onUpdate(1)
                        }
                    }
            } else {
                activity.findViewById<LinearLayout>(id.nullLl).visibility = LinearLayout.GONE
            }
        }
    }

    override fun startRecord(activity: Activity?) {
        activity?:return
        // getExternalFilesDir can return null when shared storage is unavailable, and the !! below
        // then throws before anything is recorded.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        // The file name is fixed, so each recording overwrites the last one; the path is rebuilt
        // even when already recording, which yields the same value.
        soundPath =
            dir!!.absolutePath + File.separator + "yidui_sound.m4a"

        AppLog.logInfo("EditHelloManager_file path:$soundPath")

        if (recording) {
            return
        }
        // The output file must be set after the encoder and before prepare(); the encoder is set
        // by initMediaManager, or by stopRecord after each recording.
        mediaRecorder?.setOutputFile(soundPath)
        try {
            mediaRecorder?.prepare()
            mediaRecorder?.start()
            recording = true
            AppLog.logInfo("EditHelloManager_startRecord record succ...")
        } catch (e: Exception) {
            e.printStackTrace()
            AppLog.logInfo("EditHelloManager_startRecord record fail:$e")
        }
    }

    /**
     * After stop() the recorder is reset to its idle state and its source, format and encoder are
     * set again, so the next startRecord needs only the output file before prepare().
     */
    override fun stopRecord(activity: Activity?, callback: UpdateCallback?) {
        activity?:return
        try {
            if (mediaRecorder != null) {
                if (!recording) {
                    return
                }
                mediaRecorder?.stop()
                mediaRecorder?.reset()
                mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                recording = false
                // The recorder is already reset at this point, so with no player the method still
                // leaves recording ready for the next startRecord.
                if (mediaPlayer == null) return
                // The player is reset before setDataSource, so each new recording is loaded.
                // The completion callback fires when playback of that file ends.
                mediaPlayer?.reset()
                mediaPlayer?.setDataSource(soundPath)
                // prepare() runs synchronously and does not start playback; the caller starts it
                // through getMediaPlayer.
                mediaPlayer?.prepare()
                mediaPlayer?.setOnCompletionListener {
                    callback?.onUpdate(1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The local file is whatever startRecord last set in soundPath, uploaded under a name made
     * from the current time in milliseconds. VoiceUploadListener gets the result and carries index
     * into the request it builds.
     */
    override fun uploadVoice(activity: Activity?, index: Int, callback: UpdateCallback?) {
        activity?:return
        UploadProgressHelper.showUploading(activity)

        //上传文件
        val uploadFileName = System.currentTimeMillis().toString() + ".mp3"
        UploadUtils.upload(
            "client/hello/img/", uploadFileName,
            soundPath, 2,
            VoiceUploadListener(activity,index,this,callback),
            activity, AppConfig3.mUserId
        )
    }

    /**
     * Success toasts the server message, hides the progress view and then calls the callback with
     * 1; failure only hides the progress view and the callback is never called. delHelloContent
     * and editHelloContent use the same pattern.
     */
    override fun addHelloContent(activity: Activity?,request: AddHelloContentRequest, callback: UpdateCallback?) {
        activity?:return
        ApiRequests.saveHelloContent(request,
            object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, what: Int) {
                    super.onSuccess(data, msg, code, what)
                    AppLog.logInfo("EditHelloManager_添加自定义招呼成功_$msg")
                    addHelloSuccess(activity,msg)
                    callback?.onUpdate(1)
                }

                override fun onFail(errMsg: String?, code: Int, what: Int) {
                    super.onFail(errMsg, code, what)
                    showError(activity,code,errMsg)
                }
            })
    }

    override fun delHelloContent(activity: Activity?,request: DelHelloContentRequest, callback: UpdateCallback?) {
        activity?:return
        ApiRequests.deleteHelloContent(request,
            object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, what: Int) {
                    super.onSuccess(data, msg, code, what)
                    AppLog.logInfo("EditHelloManager_删除自定义招呼成功_$msg")
                    addHelloSuccess(activity,msg)
                    callback?.onUpdate(1)
                }

                override fun onFail(errMsg: String?, code: Int, what: Int) {
                    super.onFail(errMsg, code, what)
                    showError(activity,code,errMsg)
                }
            })
    }

    override fun editHelloContent(activity: Activity?,request: EditHelloContentRequest, callback: UpdateCallback?) {
        activity?:return
        ApiRequests.editHelloContent(request,
            object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, what: Int) {
                    super.onSuccess(data, msg, code, what)
                    AppLog.logInfo("EditHelloManager_编辑自定义招呼成功_$msg")
                    addHelloSuccess(activity,msg)
                    callback?.onUpdate(1)
                }

                override fun onFail(errMsg: String?, code: Int, what: Int) {
                    super.onFail(errMsg, code, what)
                    showError(activity,code,errMsg)
                }
            })
    }

    /**
     * Shared by the add, delete and edit success paths; the toast appears only when the message is
     * non-empty, and the progress view is hidden either way.
     */
    override fun addHelloSuccess(activity: Activity?,msg:String?) {
        activity?:return
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils2.showMessage(msg)
        }
        UploadProgressHelper.hideProcessing(activity)
    }

    /**
     * code and msg are not used; the only effect is hiding the progress view, so every failure
     * path ends here silently.
     */
    override fun showError(activity: Activity?,code: Int, msg: String?) {
        activity?:return
        UploadProgressHelper.hideProcessing(activity)
    }

    override fun uploadPhoto(activity: Activity?,filePath: String, callback: UpdateCallback?) {
        activity?:return
        UploadProgressHelper.showUploading(activity)
        // A millisecond timestamp names the file, and the server path below adds the user id and
        // an underscore, the same form VoiceUploadListener builds.
        val uploadFileName = System.currentTimeMillis().toString() + ".png"
        UploadUtils.upload(
            "client/hello/img/",
            uploadFileName,
            filePath,
            1,
            object : UploadListener {
                // Heard on the main thread; the picture's size is read from the network, so off it.
                override fun uploadSuccess(fileName: String, code: Int) = postBackground {
                    AppLog.logInfo("EditHelloManager_图片上传成功:$fileName")
                    val url =
                        "client/hello/img/" + AppConfig3.mUserId + "_" + fileName
                    val options = BitmapLoader.getRemoteImageOptions(
                        CacheData.mOssPath + url
                    )
                    // Width and height stay 0 when the remote image options can't be read, and the
                    // request is still sent.
                    var w = 0
                    var h = 0
                    if (options != null) {
                        w = options.outWidth
                        h = options.outHeight
                    }
                    // Differs from the voice request only in its second argument (3 here, 1
                    // there), the 0 in place of an index and the measured size.
                    val addHelloReq = AddHelloContentRequest(
                        AppConfig3.mUserId,
                        3, url, 0, w, h
                    )
                    AppLog.logPrint("图片招呼上传参数= $addHelloReq")
                    addHelloContent(activity,addHelloReq, callback)

                }

                override fun uploadProgress(progress: Long, total: Long) {
                }

                // A failed upload only shows a toast and hides the progress view; the callback is
                // not called.
                override fun uploadFail(errMsg: String) {
                    ToastUtils2.showMessage("上传失败，请稍后重试")
                    UploadProgressHelper.hideProcessing(activity)
                }
            },
            activity,
            AppConfig3.mUserId
        )
    }

    /**
     * Returns the id (a) of the first item whose d flag is set, or "" when the list is null, empty
     * or has no selected item. Each element must be a UserHelloContentVoV3, or reading it throws.
     */
    override fun getChoseId(data: List<UserHelloContentVoV3>?):String {
        /**
         * 通过循环遍历选取到被选的item
         */
        AppLog.logInfo("EditHelloManager_需要遍历的招呼列表数据= $data")
        var id = ""
        if (null != data && data.size > 0) {
            for (`object` in data) {
                if (`object`.d) {
                    id = `object`.a
                    break
                }
            }
        }
        return id
    }

    override fun jumpToSettingPage(activity: Activity?) {
        activity?:return
        // The activity is stored in ActivityStack before navigation so that SettingActivity can
        // reach it.
        ActivityStack.setActivity(activity)
        // The false passed here is the last argument to startClassActivity; its effect isn't shown
        // by this class.
        CommonUtils.startClassActivity(
            activity,
            SettingActivity::class.java, false
        )

    }

    companion object

}
