package zyxd.ycm.live.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.PixelCopy
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import app.util.AppConfig
import app.util.AppConfig4
import app.util.AppDirectory
import app.util.AppLog
import app.util.FamilyConfigCache
import app.util.JsonUtil
import app.util.ResourceConfig
import app.util.parseColorSafe
import app.util.parseReceiverIds

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.SystemConversationManager
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.base.DialogHost
import com.jaltavel.baselibrary.bean.AppResLoad
import com.jaltavel.baselibrary.bean.CancelFollow
import com.jaltavel.baselibrary.bean.ConfigPage
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.MedalListItem
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.view.ScrollHeaderView
import com.jaltavel.baselibrary.widget.round.RoundTextView

import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.atinfo.SystemMessageManager
import app.download.DownloadCache
import app.login.SystemInfoHelper
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.highlightKeywords
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.loadImage
import app.ui.orDefault
import app.ui.postDelayed
import app.ui.postForeground
import app.ui.orDefault as safeText
import app.ui.toggleVisible
import dialog.GiftSendDialog
import callback.BackCallback

import zyxd.fish.chat.data.bean.OfflineMessageBean
import zyxd.fish.chat.gift.GiftPanel
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.dating.VideoDatingActivity

object BusinessHelper {

    var messageBean: OfflineMessageBean? = null

    var dynamicList = ArrayList<PersonaDynamicRespond>()

    /**
     * 添加dialog到当前页面
     */
    @JvmStatic
    fun addPageDialog(dialog: Dialog?, activity: Activity? = null) {
        // Without an explicit activity the top activity is used; hosts that are not DialogHost
        // silently ignore the dialog.
        val host = activity ?: ActivityUtils.getTopActivity()
        if (host is DialogHost) host.addDialog(dialog)
    }

    /**
     * 从当前页面移除Dialog
     */
    @JvmStatic
    fun removeDialog(dialog: Dialog?, activity: Activity? = null) {
        val host = activity ?: ActivityUtils.getTopActivity()
        if (host is DialogHost) host.removeDialog(dialog)
    }

    @JvmStatic
    fun checkPushOpen(): Boolean {
        val channel = AppConfig4.getChannel()
        return when {
            // Only these two channels return true; matching is a substring test on the channel
            // name.
            channel.contains("ui7_ydd") -> true
            channel.contains("ui8_aiyuan") -> true
            else -> false
        }
    }

    // 清除未读消息数
    @JvmStatic
    fun clearMessage() {
        IMAgent.setAllRead()
        CacheData.whoLookMeNum = 0
        SystemMessageManager.markAllRead(false)
        // Both kinds of system messages are marked read, one call for each flag value.
        SystemMessageManager.markAllRead(true)
        SystemInfoHelper.getInstance().clearUnread()
        SystemConversationManager.getInstance().updateAllRead()
        ApiRequests.deleteVisitor()
    }

    //获取系统通知最近一条消息时间
    @JvmStatic
    fun getActivityHelperTime(): Long {
        var timeStamp: Long = 0
        // Stays 0 when there is no such message.
        SystemMessageManager.loadLatestType1()?.let { timeStamp = it.timeStamp }
        return timeStamp
    }

    private val mineMenuConfig: List<ConfigPage>?
        get() {
            // The cached JSON is parsed only while the in-memory config is null or empty; a parse
            // failure is swallowed and null is returned.
            if (ResourceConfig.mineMenuConfig.isNullOrEmpty()) {
                runCatching {
                    val menuString = CacheData.minePageMenuConfig
                    if (menuString.isNotEmptyOrNull()) {
                        ResourceConfig.mineMenuConfig =
                            JsonUtil.fromJsonWithType(
                                menuString,
                                object : TypeToken<List<ConfigPage>>() {}.type
                            )
                    }
                }
            }
            return ResourceConfig.mineMenuConfig
        }

    // 检测当前菜单是否开启
    fun checkMenuShow(type: Int): Boolean {
        // A menu type missing from the config, or a config that cannot be loaded, counts as shown.
        return mineMenuConfig?.find { it.type == type }?.pageSwitch ?: true
    }

    fun convertViewToBitmap(view: View): Bitmap? {
        // 指定整个View的大小 参数是左上角 和右下角的坐标
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))

        return bitmap
    }

    fun getConversationId(conversation: Conversation): String {
        var id = conversation.conversationKey.conversationID
        // Falls back to the C2C nickname when the conversation ID is empty; the result is never
        // null.
        if (id.isEmptyOrNull()) id = conversation.c2cNickname
        return id.safeText()
    }

    // 判断是不是直播间页面
    @JvmStatic
    fun inVideoDating(): Boolean {
        val isInDating = ActivityUtils.getTopActivity()
        // Requires both that the dating activity is alive and that it is the top activity, so a
        // dating page buried under another page does not count.
        return VideoDatingActivity.isAlive && (isInDating is VideoDatingActivity)
    }

    // 获取勋章分享文案
    fun getMedalShareContent(medalName: String?, radio: String?): String {
        return "我成功点亮了【$medalName】勋章！只有$radio%的人拥有哦~"
    }

    // 获取聊天中的勋章分享文案
    fun getMedalShareContentChat(medalName: String?, targetNickname: String?): String {
        return "我与[$targetNickname]成功点亮了【$medalName】勋章，你们也有吗？"
    }

    fun loadCircleAvatar(imgView: ImageView?, url: String?, radius: Int = 2) {
        imgView.loadImage(
            url = url,
            errorImageRes = ResourceConfig.getCircleGirlRes(),
            radius = radius.dipToPx(),
            borderColor = getAppColor(R.color.translucent_white_20),
        )
    }

    /**
     *视频封面保存到本地
     */
    fun saveBitmap(bit: Bitmap?, callback: ((path: String, success: Boolean) -> Unit)) {
        // The file name carries the current millisecond time so repeated covers do not overwrite
        // each other; the callback gets the path even when saving failed.
        postForeground {
            val mCoverPath = AppDirectory.getInstance().getDirPath(AppDirectory.DirectoryType.images) + "/cover_${System.currentTimeMillis()}.jpg"

            val success = ImageUtils.save(bit, mCoverPath, Bitmap.CompressFormat.JPEG)

            postDelayed {
                callback.invoke(mCoverPath, success)
            }
        }

    }

    fun getVideoThumb(path: String?): Bitmap? {
        val mmr = MediaMetadataRetriever()
        var bitmap: Bitmap? = null
        try {
            // 根据文件路径获取缩略图
            mmr.setDataSource(path)
            // Returns null when the path cannot be opened; the retriever is released in every
            // case.
            bitmap = mmr.frameAtTime
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mmr.release()
        }
        return bitmap
    }

    @JvmStatic
    fun getSmartRefreshLayout(smartRefreshLayout: SmartRefreshLayout?, context: Context?) {
        if (smartRefreshLayout == null) return
        val scrollHeaderView = ScrollHeaderView(context)
        val footer = ClassicsFooter(context)
        scrollHeaderView.setPrimaryColor(Color.TRANSPARENT)

        // Header and footer heights are 150 and 200; -1 leaves the other size parameter at its
        // default.
        smartRefreshLayout.setRefreshHeader(scrollHeaderView, -1, 150)
        smartRefreshLayout.setRefreshFooter(footer, -1, 200)
        smartRefreshLayout.setEnableAutoLoadMore(false)
        smartRefreshLayout.setEnableOverScrollDrag(true)
        smartRefreshLayout.setDragRate(1.0f)
    }

    // 更新华为桌面角标
    fun updateBadge(context: Context, badgeCount: Int) {
        // Only Huawei launchers accept this badge provider call; the call is wrapped because
        // launchers without the provider throw.
        if (!IMFunc.isBrandHuawei()) return

        //华为特殊处理
        try {
            if (IMFunc.isBrandHuawei()) {
                val bundle = Bundle().apply {
                    putString("package", "com.tencent.qcloud.tim.tuikit")
                    putString("class", "com.tencent.qcloud.tim.demo.SplashActivity")
                    putInt("badgenumber", badgeCount)
                }
                context.contentResolver.call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge",
                    null,
                    bundle
                )
            }
        } catch (e: Exception) {
            AppLog.logErrorTagged("updateBadge", "huawei badge exception: " + e.getLocalizedMessage())
        }
    }

    // 更新勋章view的背景颜色
    fun updateFamilyMedalView(medalView: RoundTextView?, item: MedalListItem) {
        if (medalView == null) return
        val bgColorStr = item.backColor
        // Without a background colour the view keeps whatever styling it already had.
        if (bgColorStr.isEmptyOrNull()) return

        val helper = medalView.delegate
        try {
            val bgColor = parseColorSafe(bgColorStr)
            // A positive frame width switches to the explicit frame, font and fill colours; graph
            // 1 gives 10dp rounded corners, any other value square ones.
            if (item.frameWide > 0) {
                val fontColor = parseColorSafe(item.fontColor)
                helper.setStrokeColor(parseColorSafe(item.frameColor))
                medalView.setTextColor(fontColor)
                if (item.graph == 1) {
                    helper.setCornerRadius(10.dipToPx())
                } else {
                    helper.setCornerRadius(0)
                }
                helper.setSolidColor(bgColor)
            } else {
                helper.setStrokeColor(bgColor)
                medalView.setTextColor(bgColor)
                val newColor = StringBuilder(bgColorStr)
                // With no frame, the fill is the same colour with "0D" inserted after the leading
                // '#', e.g. "#FF9500" becomes "#0DFF9500", a nearly transparent tint of the stroke
                // and text colour.
                newColor.insert(1, "0D")
                helper.setSolidColor(parseColorSafe(newColor.toString()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 获取我的默认头像
    fun getMyDefAvatar(): Int {
        // Sex 0 shows the girl avatar for oneself and the boy avatar for others; any other value
        // swaps them.
        return if (CacheData.mSex == 0) {
            R.mipmap.tccl_lib_iv_bg_rect_girl
        } else {
            R.mipmap.tccl_lib_iv_bg_rect_boy
        }
    }

    // 获取其它人默认头像
    val otherDefAvatar: Int get() {
        return if (CacheData.mSex == 0) {
            R.mipmap.tccl_lib_iv_bg_rect_boy
        } else {
            R.mipmap.tccl_lib_iv_bg_rect_girl
        }
    }

    @JvmStatic
    fun initBackView(activity: Activity?, activityName: String?, callbackBoolean: BackCallback? = null) {
        AppUtil.initBackView(activity, activityName, 0, false, callbackBoolean)
        AppUtil.initStateBarHeight(activity)
    }

    fun initBackView(activity: Activity?, activityName: String?, imgRes: Int, callbackBoolean: BackCallback? = null) {
        AppUtil.initBackView(activity, activityName, imgRes, false, callbackBoolean)
        AppUtil.initStateBarHeight(activity)
    }

    fun initBackView(activity: Activity?, activityName: String?, rightRes: View, callbackBoolean: BackCallback? = null) {
        AppUtil.initBackView(activity, activityName, rightRes, 0, false, callbackBoolean)
        AppUtil.initStateBarHeight(activity)
    }

    fun screenShot(mActivity: Activity, view: View, callback: (Bitmap) -> Unit) {
        val position = IntArray(2)
        view.getLocationInWindow(position)
        // The copy rectangle is the view's window-relative bounds; the callback runs on the main
        // thread and only on success, so a failed copy never calls back.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(
            mActivity.window, Rect(
                position[0],
                position[1],
                position[0] + view.width,
                position[1] + view.height
            ), bitmap, {
                if (it == PixelCopy.SUCCESS) {
                    callback.invoke(bitmap)
                }
            }, Handler(Looper.getMainLooper())
        )
    }

    // 按 xxx xxxx xxxx 格式在输入内容中插入空格
    fun setEditTextContent(editText: EditText?, s: CharSequence?, start: Int, count: Int) {
        // Blank non-null input is left unchanged; a null input falls through and is treated as its
        // string form.
        if (s != null && s.toString().isEmptyOrNull()) return

        val buffer = StringBuilder()
        for (i in 0..s.toString().length - 1) {
            // Only a space at index 3 or 8 of the input survives; any other space is dropped, so
            // user-typed spaces never accumulate.
            if (!(i != 3 && i != 8 && s!![i] == ' ')) {
                buffer.append(s!![i])

                // When the rebuilt text reaches length 4 or 9 and its last char is not a space, a
                // space goes in before that char, giving groups of 3 and 4, e.g. "13812345678"
                // becomes "138 1234 5678".
                if ((buffer.length == 4 || buffer.length == 9)) {
                    val ch = buffer[buffer.length - 1]
                    if (ch != ' ') {
                        buffer.insert(buffer.length - 1, ' ')
                    }
                }

            }
        }

        if (buffer.toString() != s.toString()) {
            // Caret goes one past the edit start; if the rebuilt text is shorter than that, the
            // text is left unchanged.
            var index = start + 1
            if (buffer.length < index) {
                return
            }
            // A space landing at the edit position moves the caret over it on insert (count 0) and
            // back before it otherwise.
            if (buffer[start] == ' ') {
                if (count == 0) {
                    index++
                } else { //删除
                    index--
                }
            } else {
                if (count == 1) { //删除
                    index--
                }
            }

            editText?.setText(buffer.toString())
            editText?.setSelection(index)
        }

        // After a deletion past the first group, a space left just before the caret is removed
        // too, so backspace does not stop on a separator.
        if (start > 3) {
            if (count == 1) { //删除
                if (buffer[start - 1] == ' ') {
                    buffer.deleteCharAt(start - 1)
                    editText?.setText(buffer.toString())
                    editText?.setSelection(start - 1)
                }
            }
        }
    }

    fun shotView(view: View?): Bitmap? {
        if (view == null) return null
        try {
            // Uses the last measured size without re-measuring, so the view must already be laid
            // out; RGB_565 drops alpha, so transparent areas do not keep their transparency.
            // Failures return null.
            val bitmap = Bitmap.createBitmap(view.measuredWidth,
                view.measuredHeight, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun showMemorialGiftSendDialog(
        giftWall: GiftWallVOList?,
        familyUser: FamilyGiftUser? = null,
        onSend: (() -> Unit)? = null,
        position: Int = -1
    ) {
        // Needs a BaseSimpleActivity on top to own the dialog; otherwise nothing is shown.
        val activity = ActivityUtils.getTopActivity() as? BaseSimpleActivity ?: return
        if (giftWall == null) return
        // Receiver IDs are read once, so the send action and the send button visibility use the
        // same value.
        val receiverIds = AppConfig.giftReceiverIds
        val dialog = GiftSendDialog(activity) {
            val gift = Gift.create(
                giftWall.giftId,
                giftWall.price.orDefault("0"),
                giftWall.giftName.safeText(),
                giftWall.type,
                giftWall.giftResourceUrl.safeText()
            )
            gift.achieve = giftWall.achieve
            val giftPanel: GiftPanel? = activity.findViewById(R.id.mGiftPanel)
            if (familyUser != null) {
                // 家族语音房是否在页面栈中
                val lantaRenActivity = ActivityUtils.getActivityList().find {
                    it.localClassName.contains("FamilyLantaRenActivity")
                }
                giftPanel?.setSingleFamilyUser(
                    familyUser,
                    familyUser.roomId ?: AppConfig.currentRoomId,
                    lantaRenActivity != null
                )
            }
            giftPanel?.setReceivers(parseReceiverIds(receiverIds))
            giftPanel?.sendGiftRequest(gift, 1)
            onSend?.invoke()
        }
        dialog.initData(giftWall, position)
        dialog.show()
        // The send button shows only for a family user or when receivers are set; looked up after
        // show() so the dialog view exists.
        dialog.findViewById<View>(R.id.giftSendTv).toggleVisible(familyUser != null || receiverIds.isNotEmptyOrNull())
        activity.addDialog(dialog)
    }

    fun userLike(activity: Activity, isFollowed: Boolean, userId: Long, callback: ResultCallbackAdapter, type: Int = 0) {
        if (isFollowed) {
            // A followed user is unfollowed, otherwise followed; follow takes a list even for a
            // single user.
            ApiRequests.cancelFollow(activity, CancelFollow(CacheData.mUserId, userId), type, callback)
        } else {
            val userIds = ArrayList<Long>()
            userIds.add(userId)
            ApiRequests.follow(activity, Follow(CacheData.mUserId, userIds), type, callback)
        }
    }

    fun appChatBubbleResDownload() {
        ApiRequests.appResLoad(object : ResultCallbackAdapter() {
            override fun onSuccess(data: Any?, rawData: String?, id: Int, page: Int) {
                super.onSuccess(data, rawData, id, page)
                val appResLoad = data as? AppResLoad ?: return
                FamilyConfigCache.cacheAppRes(appResLoad)
                val preLoadImgList: MutableList<String> = ArrayList()
                val chatResourceList = appResLoad.chatResourceList
                if (chatResourceList != null) {
                    // Each chat resource may contribute two images, url and url1; null entries are
                    // skipped, and an empty list is still passed to the downloader.
                    for (resource in chatResourceList) {
                        if (resource.url != null) {
                            Log.d("loadBackgroundNew", "准备下载 left:" + resource.url)
                            preLoadImgList.add(resource.url!!)
                        }
                        if (resource.url1 != null) {
                            Log.d("loadBackgroundNew", "准备下载 right:" + resource.url1)
                            preLoadImgList.add(resource.url1!!)
                        }
                    }
                }
                DownloadCache.download(preLoadImgList)
            }

            override fun onFail(msg: String?, id: Int, page: Int) {
                super.onFail(msg, id, page)
            }
        })
    }

    /**
     * 拼接文本，附加文本不为空时高亮显示附加文本
     */
    @JvmStatic
    fun getPerfectInfoBarStr(text: String, supportStr: String?): CharSequence {
        val giftPre = text + supportStr
        // Without extra text the plain text is returned, avoiding a literal "null" appended from
        // the concatenation above.
        return if (!TextUtils.isEmpty(supportStr)) {
            giftPre.highlightKeywords(
                arrayOf(supportStr.safeText()),
                color = R.color.color_FF9500
            )
        } else text
    }

    fun calculateVideoSize(videoWidth: Float, videoHeight: Float, maxMetadata: Float): IntArray {
        var w = videoWidth
        var h = videoHeight

        // 根据视频高度动态调整宽度和高度
        if (h > maxMetadata && h > w) {
            w *= maxMetadata / h
            h = maxMetadata
        } else if (w > maxMetadata) {
            h *= maxMetadata / w
            w = maxMetadata
        }

        // A zero dimension, e.g. from missing metadata, is replaced by the limit itself.
        return intArrayOf(if (w == 0f) maxMetadata.toInt() else w.toInt(), if (h == 0f) maxMetadata.toInt() else h.toInt())
    }

    /**
     * Types 0-5 map to cards 1-6; any other type, including negatives, uses card 7.
     */
    fun getValneTroBackground(type: Int): Int {
        return when (type) {
            0 -> R.mipmap.tccl_app_bg_voice_card_1
            1 -> R.mipmap.tccl_app_bg_voice_card_2
            2 -> R.mipmap.tccl_app_bg_voice_card_3
            3 -> R.mipmap.tccl_app_bg_voice_card_4
            4 -> R.mipmap.tccl_app_bg_voice_card_5
            5 -> R.mipmap.tccl_app_bg_voice_card_6
            else -> R.mipmap.tccl_app_bg_voice_card_7
        }
    }

}
