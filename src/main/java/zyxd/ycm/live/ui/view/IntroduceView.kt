/*
 * Shows a self-introduction card made of text and up to two images, with a status label and click
 * handling that leads either to real-person verification or to the introduction editor. bindState
 * and bindIntroduce both write the shared introText and introImages fields and then call
 * updateContentLayout, which chooses between the empty layout and the content layout and starts
 * image loads. BitmapSizeCallback shows and resizes each image view once its bitmap arrives. For
 * the owner's own card, bindIntroduce only applies content when state already has status 1, so
 * bindState is expected to run first. onClick does nothing until bindState has stored a non-null
 * state.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.DialogAction
import app.dialog.DialogBuilder
import com.blankj.utilcode.util.ScreenUtils as ScreenUtils2
import app.theme.ThemeUtil
import app.ui.AbstractImageLoadCallback
import app.ui.clipRoundCorners
import app.ui.dipToPx
import app.ui.getAppColor
import app.ui.isEmptyOrNull
import app.ui.isNotEmptyOrNull
import app.ui.preloadBitmap
import app.ui.setGone
import app.ui.setTextSafely
import app.ui.setVisible
import app.ui.toggleVisible
import app.util.ActivityInterceptor
import app.util.Analytics
import app.util.CommonUtils
import app.util.ReportUtils
import app.util.ToastUtils2
import com.blankj.utilcode.util.ActivityUtils
import com.tcchangliao.yikuo.R as AppR
import com.jaltavel.baselibrary.bean.IntroduceState
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.activity.MyIntroduceActivity
import zyxd.ycm.live.utils.AppLaunchHelper

/**
 * <pre>
 *     des   : 自我介绍单元
 * </pre>
 */
open class IntroduceView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutId: Int = AppR.layout.tccl_layout_introduce
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Cache of view lookups keyed by resource id, so repeated findView calls for the same id skip
     * findViewById.
     */
    val viewCache = mutableMapOf<Int, View?>()
    /**
     * Last value passed to bindState; onClick and the gate in bindIntroduce both read it.
     */
    protected var state: IntroduceState? = null
    private val dialogBuilder = DialogBuilder()
    /**
     * Only ever overwritten with non-empty values, so a later empty content keeps the text from an
     * earlier bind.
     */
    protected var introText: String? = null
    /**
     * Comma-separated image paths; updateContentLayout shows only the first two entries, while
     * openPreview passes every non-empty entry.
     */
    protected var introImages: String? = null
    protected var viewingSelf = false

    /**
     * XML-inflation constructor; it always uses the default introduce layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0,
        AppR.layout.tccl_layout_introduce
    )

    /**
     * The !! lookups below require any layout passed as layoutId to contain these ids, or
     * construction throws.
     */
    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
        findView<ConstraintLayout>(R.id.introduceEmptyLayout)!!.setOnClickListener(this)
        findView<TextView>(R.id.introduceStatusTv)!!.setOnClickListener(this)
        findView<LinearLayout>(R.id.introduceContentLayout)!!.setOnClickListener(this)
        findView<ImageView>(R.id.image1)!!.setOnClickListener { onImage1Click(it) }
        findView<ImageView>(R.id.image2)!!.setOnClickListener { onImage2Click(it) }
        // In dark theme the padding of rootContentLayout is removed, if that view exists.
        if (ThemeUtil.isDarkTheme()) {
            val rootContentLayout = findView<RoundConstraintLayout>(R.id.rootContentLayout)
            rootContentLayout?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * image1 opens the preview at index 0 and image2 at index 1, matching the first two entries of
     * introImages.
     */
    private fun onImage1Click(@Suppress("UNUSED_PARAMETER") v: View?) {
        openPreview(0)
    }

    private fun onImage2Click(@Suppress("UNUSED_PARAMETER") v: View?) {
        openPreview(1)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(@IdRes resId: Int): T? {
        // getOrPut treats a stored null as absent, so an id that was not found is looked up again
        // on the next call; the as? cast returns null when the view is not of type T.
        return viewCache.getOrPut(resId) {
            findViewById(resId)
        } as? T
    }

    /**
     * The view is not made visible here; BitmapSizeCallback.onSuccess shows it only once a
     * non-null bitmap loads.
     */
    private fun loadImage(image: ImageView?, imageUrl: String, isMine: Boolean) {
        image?.clipRoundCorners(10f)
        context.preloadBitmap(
            CommonUtils.resolveWebUrl(imageUrl),
            BitmapSizeCallback(image, isMine)
        )
    }

    /**
     * 显示真人认证的提示弹窗
     */
    private fun showRealAuthDialog() {
        dialogBuilder.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(true)
            setShowClose(false)
            // Only a CONFIRM result acts on the dialog; any other action just closes it.
            setResultListener(this@IntroduceView::onRealAuthDialogResult)
            show(
                AppR.layout.tccl_dialog_style_9_layout,
                "温馨提示",
                "需要进行真人认证才能填写哦~",
                "去认证",
                "取消"
            )
        }
    }

    /**
     * 真人认证弹窗点击结果
     */
    private fun onRealAuthDialogResult(action: DialogAction?) {
        if (DialogAction.CONFIRM == action) {
            // Verification is launched from the activity that ActivityUtils reports as topmost.
            AppLaunchHelper.launchRealAuth(ActivityUtils.getTopActivity())
        }
    }

    /**
     * 填充内容数据
     */
    fun bindIntroduce(content: String?, images: String?, isMine: Boolean, isSelf: Boolean) {
        // Only the owner gets a click on the more icon, which runs the same onClick routing as the
        // rest of the card.
        if (isSelf) {
            // 本人可以编辑
            val introduceMoreIv = findView<ImageView>(R.id.introduceMoreIv)
            introduceMoreIv?.setOnClickListener(this)
        } else {
            // 他人无法编辑
            setGone(findView<ImageView>(R.id.introduceMoreIv))
            // Another user's card with neither text nor images hides the whole view.
            if (content.isEmptyOrNull() && images.isEmptyOrNull()) {
                setGone(this@IntroduceView)
            }
        }
        if (isMine) {
            findView<ImageView>(R.id.introduceMoreIv)?.setImageResource(AppR.mipmap.tccl_app_back_black_right_one2)
        }
        this.viewingSelf = isSelf
        // For the owner, content applies only when state has status 1; for example, with status 0
        // this block is skipped and the text shown comes from state.content in bindState.
        if (state?.status == 1 || !isSelf) {
            if (content.isNotEmptyOrNull()) this.introText = content
            if (images.isNotEmptyOrNull()) this.introImages = images
            updateContentLayout(isMine)
        }
    }

    /**
     * Empty entries are dropped; for example, "a.jpg,b.jpg" gives two resolved URLs, and tapping
     * image2 opens the second.
     */
    protected fun openPreview(index: Int) {
        val temp = mutableListOf<String>()
        introImages?.split(",")?.forEach {
            if (it.isNotEmptyOrNull()) temp.add(CommonUtils.resolveWebUrl(it))
        }
        CommonUtils.showImagePreview(temp, index, ActivityInterceptor(10))
        // The analytics event is logged only when viewing someone else's card.
        if (!viewingSelf) {
            Analytics.logEventWithUser("click_Self_Introduction_Picture")
        }
    }

    protected fun updateContentLayout(isMine: Boolean) {
        // Either text or images is enough to switch from the empty layout to the content layout.
        if (introText.isNotEmptyOrNull() || introImages.isNotEmptyOrNull()) {
            setGone(findView<ConstraintLayout>(R.id.introduceEmptyLayout))
            setVisible(findView<LinearLayout>(R.id.introduceContentLayout))
            findView<TextView>(R.id.introduceTv).setTextSafely(introText)
            // For example, "x.jpg,y.jpg,z.jpg" loads x into image1 and y into image2, and z is not
            // shown on the card.
            val images = introImages?.split(",")
            val image0 = images?.getOrNull(0)
            val image1 = images?.getOrNull(1)

            val image1View = findView<ImageView>(R.id.image1)
            val image2View = findView<ImageView>(R.id.image2)
            if (image0.isNotEmptyOrNull()) {
                loadImage(image1View, image0!!, isMine)
            } else {
                setGone(image1View)
            }
            if (image1.isNotEmptyOrNull()) {
                loadImage(image2View, image1!!, isMine)
            } else {
                setGone(image2View)
            }
        } else {
            // With nothing to show, only an isMine card changes the empty layout, toggling it by
            // viewingSelf; otherwise its visibility is left as it was.
            if (isMine) {
                toggleVisible(findView<ConstraintLayout>(R.id.introduceEmptyLayout), viewingSelf)
            }
        }
    }

    /**
     * 填充状态数据
     */
    open fun bindState(state: IntroduceState?, isMine: Boolean, isSelf: Boolean) {
        // State is stored before the refresh so that onClick and later bindIntroduce calls see it.
        this.state = state
        this.viewingSelf = isSelf
        state?.let { state ->
            // 填充内容
            if (state.content.isNotEmptyOrNull()) this.introText = state.content
            if (state.imagePath.isNotEmptyOrNull()) this.introImages = state.imagePath
            updateContentLayout(isMine)

            val introduceStatusTv = findView<TextView>(R.id.introduceStatusTv)
            // 填充状态
            when (state.status) {
                -1 -> {
                    // 待完善
                    setVisible(introduceStatusTv)
                    // Status -1 only sets the text, so the text colour stays at its layout value
                    // or at a colour set by an earlier bind.
                    introduceStatusTv.setTextSafely("去完善")
                }
                0 -> {
                    // 审核中
                    setVisible(introduceStatusTv)
                    introduceStatusTv.setTextSafely("审核中")
                    findView<TextView>(R.id.introduceStatusTv)?.setTextColor(
                        getAppColor(AppR.color.color_FF9500)
                    )
                }
                2 -> {
                    // 审核不通过
                    setVisible(introduceStatusTv)
                    introduceStatusTv.setTextSafely("审核不通过")
                    findView<TextView>(R.id.introduceStatusTv)?.setTextColor(
                        getAppColor(AppR.color.color_FF2B4D)
                    )
                }
                else -> setGone(introduceStatusTv)
            }
        }
    }

    /**
     * 功能点击，打开认证服务界面或打开自我介绍填写界面
     */
    override fun onClick(v: View?) {
        // userAuthStatus 0 opens the verification dialog, 1 opens the editor unless content status
        // is 0 (under review), 2 shows a toast, and any other value does nothing.
        state?.let {
            when (it.userAuthStatus) {
                0 -> {
                    // 去真人认证
                    showRealAuthDialog()
                }
                1 -> {
                    // 自我介绍
                    if (it.status == 0) {
                        // 审核中
                        ToastUtils2.showMessage("内容审核中")
                    } else {
                        val activity = ActivityUtils.getTopActivity()
                        // The fields take precedence over state values, so text or images applied
                        // through bindIntroduce are what the editor receives.
                        val bundle = Bundle().apply {
                            putString(
                                "key_introduce_ic",
                                if (introText.isEmptyOrNull()) it.content else introText
                            )
                            putString(
                                "key_introduce_im",
                                if (introImages.isEmptyOrNull()) it.imagePath else introImages
                            )
                        }
                        val intent = Intent(activity, MyIntroduceActivity::class.java).apply {
                            putExtras(bundle)
                        }
                        activity.startActivity(intent)
                    }
                }
                2 -> ToastUtils2.showMessage("真人认证审核中")
                else -> {
                }
            }
        }
    }

    /**
     * Fits a loaded bitmap into the card width and shows it in the given image view.
     */
    class BitmapSizeCallback(
        private val imageView: ImageView?,
        private val isMine: Boolean
    ) : AbstractImageLoadCallback() {

        override fun onSuccess(bitmap: Bitmap?) {
            if (bitmap == null) return
            try {
                setVisible(imageView)
                imageView?.setImageBitmap(bitmap)
                // Screen width minus 12dp on each side; non-mine cards subtract another 16dp on
                // each side, e.g. a 1080px screen at density 3 gives 1008 and then 912.
                val width = ScreenUtils2.getScreenWidth() - dipToPx(12) * 2f
                val widthToFit = if (isMine) {
                    width
                } else {
                    width - dipToPx(16) * 2f
                }
                // fitInsideBounds returns a size array, whose first and second entries become the
                // view's width and height.
                val sizes = ReportUtils.fitInsideBounds(
                    bitmap.width, bitmap.height,
                    widthToFit
                )
                var layoutParams = imageView?.layoutParams
                // Only LinearLayout.LayoutParams receive the fitted size.
                if (layoutParams is LinearLayout.LayoutParams) {
                    // do nothing
                } else {
                    layoutParams = null
                }
                layoutParams?.apply {
                    this.width = sizes[0]
                    this.height = sizes[1]
                }
                imageView?.layoutParams = layoutParams
            } catch (e: Exception) {
                // On failure the view may already be visible with the bitmap set, but unresized.
                e.printStackTrace()
            }
        }

    }

}
