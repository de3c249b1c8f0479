/*
 * Drives the gift banner in a RewardLayout and also offers an unrelated mm:ss time formatter.
 * initGiftListener stores the context and installs an adapter that the layout calls back to match,
 * copy, fill and animate gift entries. onInit shows a new entry and seeds its running count;
 * onUpdate adds each new send onto that total for a combo; addAnim and outAnim build the enter and
 * exit animations from the stored context. clearContext empties the collections and nulls that
 * context, so animations requested after it get a null context.
 */
package zyxd.ycm.live.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.TextView

import app.anim.AnimUtils
import app.anim.ComboAnim
import app.gift.SendGiftBean
import app.util.AppLog
import app.util.ImageLoader

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.widget.RewardLayout

class GiftUtils {

    // 礼物错误map
    val giftErrors = mutableMapOf<Int, Int>()

    /**
     * Set by initGiftListener and read by outAnim and addAnim when they build animations;
     * clearContext resets it to null.
     */
    private var mContext: Context? = null
    private var isShowGiftAnim = false
    private var largeGift: MutableList<SendGiftBean> = mutableListOf()

    private val giftIds = mutableListOf<Int>()

    /**
     * Shows the bundled gift placeholder until the image at url loads; onUpdate uses it.
     */
    private fun loadImg(iv: ImageView, url: String) {
        ImageLoader.loadWithPlaceholder(iv, url, R.mipmap.tccl_lib_iv_bg_gift)
    }

    // 格式化时间为 mm:ss 格式
    fun formatTime(seconds: Int): String {
        // Example: 125 gives minutes 2 and remainder 5, so "02:05"; minutes are not capped at 59,
        // so 3725 gives "62:05".
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        // 确保分钟和秒数都是两位数字
        val formattedMinutes =
            if (minutes < 10) "0$minutes" else minutes.toString()
        val formattedSeconds =
            if (remainingSeconds < 10) "0$remainingSeconds" else remainingSeconds.toString()
        return "$formattedMinutes:$formattedSeconds"
    }

    // 清空
    fun clearContext() {
        // Drops every cached gift list, error entry and id, plus the context used for animations.
        largeGift.clear()
        giftErrors.clear()
        giftIds.clear()
        mContext = null
    }


    // 处理礼物显示
    fun initGiftListener(gift_content: RewardLayout, context: Context) {

        mContext = context

        // The layout calls these callbacks; the bean type stays SendGiftBean throughout.
        gift_content.setGiftAdapter(object :
            RewardLayout.GiftAdapter<SendGiftBean> {

            override fun checkUnique(newBean: SendGiftBean?, oldBean: SendGiftBean?): Boolean {
                // Two entries are one combo only when both uniqueId and uniqueKey match; both
                // arguments are force-unwrapped, so a null throws.
                return newBean!!.uniqueId == oldBean!!.uniqueId && newBean.uniqueKey == oldBean.uniqueKey
            }

            override fun generateBean(bean: SendGiftBean?): SendGiftBean? {
                var mClone: SendGiftBean? = null
                try {
                    // Returns a clone so the layout keeps its own copy; if cloning is refused, the
                    // trace is printed and null is returned.
                    mClone = bean?.clone() as SendGiftBean
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace()
                }
                return mClone
            }

            override fun onComboEnd(bean: SendGiftBean?) {

            }

            override fun onKickEnd(bean: SendGiftBean?) {
                // Only logs the entry that left the banner; nothing else is reset here.
                Log.e(
                    "zyfff",
                    ("onKickEnd:"
                            + bean
                        ?.uniqueId +
                            "," + bean?.giftName + "," + bean?.userNick + "," + bean?.theGiftCount)
                )
            }

            @SuppressLint("SetTextI18n")
            override fun onUpdate(
                view: View?,
                oldBean: SendGiftBean?,
                newBean: SendGiftBean?
            ): View? {
                // The view must be non-null and hold these ids, or the cast throws.
                val iv = view?.findViewById<View>(R.id.iv_gift_img) as ImageView

                val tvCount = view.findViewById<View>(R.id.tv_gift_amount) as TextView

                val theSendGiftSize: Int = oldBean!!.theSendGiftSize

                val theGiftCount: Int = oldBean.theGiftCount

                // Both values come from oldBean, the entry already shown. Example: theGiftCount 3
                // and theSendGiftSize 2 show "x5".
                val count: Int = theGiftCount + theSendGiftSize

                Log.i("initGiftListener", "onUpdate  theGiftCount${theGiftCount}")
                Log.i("initGiftListener", "onUpdate  theSendGiftSize${theSendGiftSize}")

                tvCount.text = "x${count}"

                loadImg(iv, oldBean.giftImg)

                AppLog.logFlow("现在礼物的地址：${oldBean.giftImg}")

                AppLog.logFlow("礼物飘窗的 onUpdate：${oldBean.giftImg}")

                // 连击效果
                ComboAnim().start(tvCount)

                // Writing the total back makes the next update add onto it, e.g. 5 then 7 for
                // another send of 2.
                oldBean.theGiftCount = count

                return view
            }

            @SuppressLint("SetTextI18n")
            override fun onInit(view: View?, bean: SendGiftBean?): View? {

                Log.i("initGiftListener", "onInit${bean}")

                val imgSvg = view?.findViewById<View>(R.id.iv_gift_img) as ImageView

                val tvCount = view.findViewById<View>(R.id.tv_gift_amount) as TextView

                val tvNick = view.findViewById<View>(R.id.tv_user_nick) as TextView

                val tvGiftName = view.findViewById<View>(R.id.tv_gift_name) as TextView

                val ivHead = view.findViewById<View>(R.id.gift_my_avatar) as ImageView

                // A new entry shows only the size of this one send.
                tvCount.text = "x${bean?.theSendGiftSize}"

                // 刷新count
                if (bean != null) {
                    // Seeds the running total that onUpdate adds to, so the first combo step
                    // starts from the first send.
                    bean.theGiftCount = bean.theSendGiftSize
                }

                var path = bean!!.giftImg

                var parma = bean.giftImgQuery

                // The query is always appended after "?", even when it is empty.
                val url = "$path?$parma"

                // 地址含 svga 时改用 png 图片加载
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("svga")) {
                        // Every "svga" in the whole URL is replaced, e.g. "g/a.svga?v=1" becomes
                        // "g/a.png?v=1".
                        val newUrl = url.replace("svga", "png")
                        AppLog.logFlow("礼物飘窗的 onInit：$newUrl")
                        ImageLoader.loadPlain(imgSvg, newUrl)
                    } else {
                        AppLog.logFlow("礼物飘窗的 onInit：$url")

                        ImageLoader.loadPlain(imgSvg, url)
                    }
                }
                ImageLoader.loadWithCache(ivHead, bean.userAvatar)
                tvNick.text = bean.userNick
                tvGiftName.text = bean.giftName
                return view
            }

            override fun outAnim(): AnimationSet {
                // Uses the context stored by initGiftListener.
                return AnimUtils.getOutAnimation(mContext)
            }

            override fun addAnim(view: View?) {
                val count = view?.findViewById<View>(R.id.tv_gift_amount) as TextView
                val giftImg = view.findViewById<View>(R.id.iv_gift_img) as ImageView
                AppLog.logFlow("礼物飘窗的 addAnim：")
                // The whole entry and the gift image each get their own in-animation instance.
                val scaleAnim: Animation = AnimUtils.getInAnimation(mContext)
                val countScaleAnim: Animation = AnimUtils.getInAnimation(mContext)
                val mComboAnim = ComboAnim()
                countScaleAnim.startTime = 500L
                // The amount stays hidden while the image animates, then reappears and plays the
                // combo pulse.
                countScaleAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        count.visibility = View.GONE
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        count.visibility = View.VISIBLE
                        mComboAnim.start(count)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                view.startAnimation(scaleAnim)
                giftImg.startAnimation(countScaleAnim)
            }
        })
    }
}
