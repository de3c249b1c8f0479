/*
 * Lets the user pick one of eight note tags, type a note and send it to the server, with a
 * rotating banner of fixed tips above the input. The shared state is
 * `tagAdapter.selectedPosition`: item clicks set it, `TagAdapter` binding reads it to highlight
 * one chip, and `submitPaper` turns it into the tag value for `WritePaperReq`. Sending is gated by
 * a one-second tap throttle and a non-empty text check. Only a success callback with code 0 closes
 * the screen; every other outcome shows a message and keeps the input.
 */
package zyxd.ycm.live.ui.cydevex

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.manager.LayoutManagers
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.isEmptyOrNull
import app.ui.postDefault
import app.ui.setTextSafely
import app.util.AppConfig3
import app.util.CommonUtils
import app.util.StatusBarUtils

import cydevex.dialog.TagStyle

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tcchangliao.yikuo.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.WritePaperReq
import com.jaltavel.baselibrary.widget.round.RoundTextView

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil

class CydevexSendActivity : BaseSimpleActivity() {

    /**
     * Created with the activity so the same selection survives rebinds and is read at send time.
     */
    private val tagAdapter = TagAdapter()

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_cydevex_send
    }

    override fun initViews() {
        StatusBarUtils.setStatusBarPadding(findViewById(LiveR.id.stateBar))
        findViewById<ImageView>(LiveR.id.backIv)?.setOnClickListener {
            onBackPressed()
        }
        inputHelper.addViews(findViewById<RecyclerView>(LiveR.id.tagListView), findViewById<EditText>(LiveR.id.tagInputEt))
        val rv = findViewById<RecyclerView>(LiveR.id.tagListView)
        // Four columns with eight items lay the tags out in two rows.
        val layoutManager = LayoutManagers.createGridLayoutManager(this, 4)
        rv.layoutManager = layoutManager
        rv.adapter = tagAdapter
        // `until` excludes 9, so the values are 1 through 8 and the item at position p holds p +
        // 1, which `submitPaper` relies on.
        val tags = ArrayList<Int>()
        for (index in 1 until 9) {
            tags.add(index)
        }
        tagAdapter.setList(tags)

        // The whole list is rebound because both the old and the new chip change colour; only the
        // position is stored, not the item value.
        tagAdapter.setOnItemClickListener { adapter, view, position ->
            tagAdapter.selectedPosition = position
            tagAdapter.notifyDataSetChanged()
        }

        findViewById<RoundTextView>(LiveR.id.sendTv)?.let { v ->
            v.setOnClickListener {
                // Ignore repeated taps within one second
                if (CommonUtils.isNotFastClick(1000)) {
                    submitPaper()
                }
            }
        }
        setupTipsBanner()
        // The keyboard is opened through `postDefault` rather than directly inside `initViews`.
        postDefault {
            KeyboardUtils.showSoftInput(findViewById<EditText>(LiveR.id.tagInputEt))
        }

    }

    private fun submitPaper() {
        // The tag is derived from the position, not read from the item. For example, with nothing
        // tapped it stays 0, so tag 1 is sent; tapping the third chip (position 2) sends tag 3,
        // matching that item's value.
        val tag = tagAdapter.selectedPosition + 1
        val content = findViewById<EditText>(LiveR.id.tagInputEt).text.toString()
        // Empty input returns before any request is made, so no call is registered.
        if (content.isEmptyOrNull()) {
            AppUtil.showToast("请输入纸条内容")
            return
        }

        addDisposable(
            ApiRequests.writePaper(
                WritePaperReq(AppConfig3.mUserId, tag, content),
                object : ResultCallbackAdapter() {
                    override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
                        super.onSuccess(obj, msg, code, any)
                        // A callback to onSuccess still carries a status in code: only 0 counts
                        // as published and closes the screen, while any other value shows the
                        // server message and keeps the typed text.
                        if (code == 0) {
                            AppUtil.showToast("发布成功，等待遇到有缘人")
                            finish()
                        } else {
                            AppUtil.showToast(msg)
                        }
                    }

                    // Failure codes and messages are passed to `SettingUtil.dealWithError` with
                    // this activity as context; the screen stays open.
                    override fun onFail(msg: String?, code: Int, any: Int) {
                        super.onFail(msg, code, any)
                        SettingUtil.dealWithError(code, 0, this@CydevexSendActivity, msg)
                    }
                })
        )
    }

    private fun setupTipsBanner() {
        val tips = listOf(
            "请善待他人，违规发言将被关小黑屋哦~",
            "保持在线会有更多人看到哦~",
            "纸片超过48小时就不会有人看到了",
            "你的好友不会收到纸片哦"
        )
        val tipsAdapter = TipsBannerAdapter(tips)
        findViewById<Banner<String, TipsBannerAdapter>>(R.id.tipsBanner).setAdapter(tipsAdapter)
    }

    inner class TipsBannerAdapter(list: List<String>) : BannerAdapter<String, BaseViewHolder>(list) {
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val inflate = View.inflate(parent?.context, R.layout.tccl_holder_cydevex_tips_banner_item, null)
            // `View.inflate` with a null root leaves the view without layout params, so each tip
            // page is set to fill the banner explicitly.
            inflate?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return BaseViewHolder(inflate)
        }

        override fun onBindView(holder: BaseViewHolder?, data: String?, position: Int, size: Int) {
            holder?.setText(R.id.tipsTv, data)
        }

    }

    inner class TagAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.tccl_holder_item_cydevex_tag) {

        /**
         * Starts at 0, so the first tag is highlighted and used even if the user never taps one.
         */
        var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: Any) {
            // The cast holds because `initViews` fills the list only with `Int` values.
            bindTag(holder, item as Int)
        }

        private fun bindTag(holder: BaseViewHolder, type: Int) {
            val rtv = holder.getView<RoundTextView>(R.id.tagTv)
            rtv.setTextSafely(TagStyle.tagLabel(type))
            // A chip is highlighted when its holder's adapter position equals the stored
            // selection. The selected chip gets its tag colour as background with `main_color2`
            // text; all others get a grey background with white text.
            if (selectedPosition == holder.absoluteAdapterPosition) {
                rtv.delegate.setSolidColor(TagStyle.tagColor(type))
                rtv.setTextColor(getColor(R.color.main_color2))
            } else {
                rtv.delegate.setSolidColor(getColor(R.color.color_999999))
                rtv.setTextColor(getColor(R.color.white))
            }
        }

    }

}
