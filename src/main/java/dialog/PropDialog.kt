/*
 * Shows what a reward package granted. The data comes from `CommonPropBody` set through
 * `setPropBody` before postInit. The button dismisses the dialog and, if the body carries links,
 * routes to the first one.
 */
package dialog

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat.helper.ActionRouter
import app.dialog.BaseDialog
import app.ui.isNotEmptyOrNull
import app.ui.loadWithCorners
import app.ui.orDefault
import app.ui.setTextSafely
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.CommonPropBody

/**
 * 通用礼包获得信息
 */
class PropDialog(activity: Activity) : BaseDialog(activity) {

    private var propBody: CommonPropBody? = null

    override val layoutId: Int get() = R.layout.tccl_dialog_prop

    override fun postInit() {
        super.postInit()
        val propIv = findViewById<ImageView>(R.id.propIv)
        val titleTv = findViewById<TextView>(R.id.titleTv)
        val propNameTv = findViewById<TextView>(R.id.propNameTv)
        propBody?.also {
            // Non-empty HTML content takes priority. Otherwise the label is built as name, "x",
            // count; for example, name "鲜花" with num 3 gives "鲜花x3".
            if (it.contentV1.isNotEmptyOrNull()) {
                propNameTv.text = Html.fromHtml(it.contentV1)
            } else {
                propNameTv.setTextSafely(it.name + "x" + it.num)
            }
            // Skipped, along with the name, when no body is set.
            propIv.loadWithCorners(it.picUrl, 10f)
        }
        // Uses the body's title, falling back to "恭喜获得" when no title is available.
        titleTv.setTextSafely(propBody?.title.orDefault("恭喜获得"))
        findViewById<View>(R.id.closeIv)?.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.propGetButton).run {
            // The button label comes from `content`, falling back to "开心收下".
            setTextSafely(propBody?.content.orDefault("开心收下"))
            this?.setOnClickListener {
                dismiss()
                // Only the first href is dispatched; with no list or an empty one, the click just
                // dismisses.
                propBody?.hrefs?.let {
                    val body = it.getOrNull(0)
                    body?.let {
                        ActionRouter.dispatchAction(it.page, it.url, it.userId, it.secondPage, it.id)
                    }
                }
            }
        }
    }

    /**
     * 设置数据
     */
    fun setPropBody(propBody: CommonPropBody?): PropDialog {
        // Returns the dialog so the call can be chained before showing it.
        this.propBody = propBody
        return this
    }
}
