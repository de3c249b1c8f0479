/*
 * Shares images and web links to WeChat and saves base64 images to the gallery. Each public method
 * checks its input or whether WeChat is installed on the calling thread. It then decodes or loads
 * the bitmap in a GlobalScope coroutine, so decoding, thumbnail loading and sending stay off the
 * main thread. Results reach the user through toasts posted to the main handler or through
 * WeChatApi.sendRequest. Failures inside the coroutines are logged and otherwise dropped. The
 * class holds no state between calls.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.text.TextUtils
import app.chat.WeChatApi
import com.bumptech.glide.Glide
import com.tcchangliao.yikuo.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.manager.ImageSaver
import app.util.ActivityStack
import app.util.AppLog
import app.util.DateUtils
import app.util.FileUtils
import app.util.ToastUtils2
import zyxd.ycm.live.App

class ShareUtils {

    /**
     * 检测是否安装了某个应用
     *
     * @param mContext    上下文
     * @param packName    应用包名
     * @return true 安装，false 未安装
     */
    @Synchronized
    fun isContainPackName(mContext: Context, packName: String): Boolean {
        // The result is true only when getPackageInfo returns. A package that is not installed
        // throws NameNotFoundException, which is caught and leaves the result false. @Synchronized
        // serialises calls made on the same instance.
        var isfindApp = false
        try {
            if (mContext.packageManager.getPackageInfo(
                    packName,
                    256
                ) != null
            ) {
                isfindApp = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return isfindApp
    }


    /**
     * 保存图片
     */
    fun saveBase64ToPicture(context: Activity, base64Data: String) {
        if (TextUtils.isEmpty(base64Data)) {
            return
        }
        AppLog.logDebug("saveBase64ToPicture--base64Data= $base64Data")
        // The coroutine is launched without a dispatcher, so decoding and saving run on
        // Dispatchers.Default. Toasts are posted to the main handler because they must be shown on
        // the main thread. If decoding yields null, the user sees no message at all.
        GlobalScope.launch {
            val bitMap = FileUtils.base64ToBitmap(base64Data)
            AppLog.logFlow("saveBase64ToPicture--base64转bitmap= $bitMap")

            if (bitMap != null) {
                // The file name is the current time in milliseconds plus ".jpg", and a null result
                // from ImageSaver.save counts as failure.
                val imageSaver = ImageSaver.save(bitMap,context, System.currentTimeMillis().toString() + ".jpg",null,0)
                AppLog.logFlow("saveBase64ToPicture--保存图片uri= $imageSaver")

                if (imageSaver != null) {
                    ActivityStack.mainHandler.post{
                        ToastUtils2.showMessage("图片保存成功，可以去相册查看")
                    }
                }else{
                    ActivityStack.mainHandler.post{
                        ToastUtils2.showMessage("图片保存失败")
                    }
                }
            }
        }
    }


    /**
     * 分享图片
     */
    fun shareToWXPicture(context: Activity, base64Data: String) {
        if (TextUtils.isEmpty(base64Data)) {
            return
        }

        AppLog.logDebug("shareToWXPicture--base64Data= $base64Data")
        // The install check runs before the coroutine starts, so without WeChat the base64 data is
        // never decoded.
        if (!WeChatApi.isInstalled(context)) {
            App.appContext.showToast(DateUtils.getStringById(R.string.plase_install_wx))
            return
        }

        GlobalScope.launch {
            try {
                val bitMap = FileUtils.base64ToBitmap(base64Data)

                if (bitMap != null) {
                    AppLog.logDebug("shareToWXPng--bitMap= " + bitMap.byteCount)
                    val imgObj = WXImageObject(bitMap)
                    //设置Bitmap类型的图片到图片对象里 设置缩略图。
                    val msg = WXMediaMessage()
                    msg.mediaObject = imgObj

                    // The full bitmap travels in WXImageObject and this 100x100 copy goes into
                    // thumbData. Scaling to fixed sides ignores aspect ratio, so a 400x200 image
                    // becomes a squashed square thumbnail.
                    val thumbBmp =
                        Bitmap.createScaledBitmap(
                            bitMap,
                            100,
                            100,
                            true
                        )
                    AppLog.logDebug("shareToWXPng--thumbBmp= " + thumbBmp.rowBytes * thumbBmp.height)
                    // The bitmap is recycled only after both the image object and the thumbnail
                    // have been built from it, since createScaledBitmap reads its pixels.
                    bitMap.recycle()
                    msg.thumbData = FileUtils.bitmapToBytes(thumbBmp)
                    val req = SendMessageToWX.Req()
                    req.transaction = System.currentTimeMillis().toString() //transaction字段用与唯一标示一个请求
                    req.message = msg
                    // The image always goes to a chat session; unlike shareToWxUrl there is no
                    // timeline choice.
                    req.scene = SendMessageToWX.Req.WXSceneSession
                    //调用api接口，发送数据到微信
                    WeChatApi.sendRequest(context,req)
                }else{
                    AppLog.logFlow("shareToWXPng--bitMap为空")
                }
            } catch (e: Exception) {
                AppLog.logFlow("shareToWXPng--抛异常--eMsg= ${e.message}")
            }
        }
    }


    //region 分享到微信
    /**
     * @param type 0 分享到会话，其他值分享到朋友圈
     * @param url 分享跳转地址
     * @param title 分享标题
     * @param content 分享内容
     * @param image 分享图片
     */
    fun shareToWxUrl(type: Int, context: Activity, url: String, title: String, content: String, image: String) {
        if (!WeChatApi.isInstalled(context)) {
            App.appContext.showToast(DateUtils.getStringById(R.string.plase_install_wx))
            return
        }
        //创建分享的对象
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        AppLog.logFlow("分享地址= $url")
        // Title, description and URL are set on the calling thread; only the thumbnail load and
        // the send run in the coroutine.
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = content

        GlobalScope.launch {
            try {
                // submit().get() blocks until Glide finishes, which is why it runs inside the
                // coroutine. If the load fails it throws, the exception is logged and nothing is
                // sent, so a link share needs a loadable thumbnail.
                val thumb = Glide.with(context).asBitmap().load(image).submit(100, 100).get()
                if (thumb!=null) {
                    AppLog.logFlow("weiXinShare--thumb= \$${thumb.rowBytes * thumb.height}")
                    val bytes = FileUtils.bitmapToBytes(thumb)
                    msg.thumbData = bytes
                    //构造一个Req
                    val req = SendMessageToWX.Req()
                    req.transaction = System.currentTimeMillis().toString()
                    req.message = msg
                    // Only type 0 selects a chat session; any other value, such as 1 or -1, posts
                    // to the timeline.
                    req.scene = if (type == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
                    //调用api接口，发送数据到微信
                    WeChatApi.sendRequest(context,req)
                }
            } catch (e: Exception) {
                AppLog.logFlow("weiXinShare--抛异常--eMsg= ${e.message}")
            }
        }
    }
    //endregion
}
