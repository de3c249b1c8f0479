/*
 * Shows a paged image banner with an optional close icon in a chat screen. Construction inflates
 * the layout, applies the close-icon attributes and then hides the view. setBannerData sets
 * visibility from whether the list is empty, builds a BannerPagerAdapter and wires the close icon.
 * Image taps and the close tap both go to iChatBannerHandle, which is read at tap time, so the
 * handle from the latest setBannerData call is the one notified.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.ui.setInvisible
import app.ui.toggleInvisible
import app.ui.toggleVisible
import app.util.ImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.bean.BannerBean
import zyxd.fish.chat.R

class ChatBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * onClose has an empty default body, so implementers only have to supply onBannerClick.
     */
    interface BannerHandle {
        fun onBannerClick(bean: BannerBean)
        fun onClose() {}
    }

    inner class BannerPagerAdapter(data: List<BannerBean>) :
        BannerAdapter<BannerBean, BaseViewHolder>(data) {

        override fun onBindView(holder: BaseViewHolder?, data: BannerBean?, position: Int, size: Int) {
            convert(holder, data, position, size)
        }

        private fun onItemClick(chatBannerView: ChatBannerView, bean: BannerBean, it: View) {
            chatBannerView.iChatBannerHandle?.onBannerClick(bean)
        }

        /**
         * Sets a fresh click listener on every bind, replacing the one a reused holder had, so a
         * tap reports the bean currently shown; a null item leaves the holder untouched.
         */
        fun convert(holder: BaseViewHolder?, item: BannerBean?, position: Int, itemCount: Int) {
            val ivBanner = holder?.getView<ImageView>(R.id.bannerIv)
            item?.let {
                ImageLoader.loadPlain(ivBanner, it.img)
                // 使点击事件起作用
                ivBanner?.setOnClickListener { view -> onItemClick(this@ChatBannerView, it, view) }
            }
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            // Inflating with a null parent leaves the root without layout params, so full-size
            // params are set before the view is wrapped in a holder.
            val view = View.inflate(parent?.context, R.layout.tccl_holder_item_activity_banner, null)
            val layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view?.layoutParams = layoutParams
            return BaseViewHolder(view)
        }
    }

    
    private val viewCache = mutableMapOf<Int, View>()

    
    fun findCachedView(id: Int): View? {
        // The return inside getOrPut exits the whole function, so an id that is not found yields
        // null, is not cached, and is searched for again on the next call.
        return viewCache.getOrPut(id) { this.findViewById(id) ?: return null }
    }

    var iChatBannerHandle: BannerHandle? = null
    private var showClose = false

    init {
        LayoutInflater.from(context).inflate(R.layout.tccl_layout_chat_banner, this, true)

        // close_show defaults to true and close_src to the bundled close icon; an exception while
        // reading is ignored, and the attributes are recycled either way.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.ChatBannerView, 0, 0)
        try {
            val src = ta.getResourceId(R.styleable.ChatBannerView_close_src, R.mipmap.tccl_base_ic_close_min3)
            showClose = ta.getBoolean(R.styleable.ChatBannerView_close_show, true)
            (findCachedView(R.id.closeIv) as ImageView?)?.setImageResource(src)
            (findCachedView(R.id.closeIv) as ImageView?).toggleVisible(showClose)
        } catch (e: Exception) {
        } finally {
            ta.recycle()
        }

        setInvisible()
    }

    companion object {
        /**
         * Held on the companion, so one flag is shared by every ChatBannerView, and
         * setBannerVisible on any instance changes it for all.
         */
        private var _bannerVisible = true

        fun isBannerVisible(): Boolean = _bannerVisible
    }

    fun setBannerVisible(visible: Boolean) {
        _bannerVisible = visible
    }

    /**
     * Hides the pager, close icon and indicator one by one rather than hiding this view itself.
     */
    private fun onCloseClick(banner: View?, chatBannerView: ChatBannerView, indicator: View?, it: View?) {
        banner?.setInvisible()
        (chatBannerView.findCachedView(R.id.closeIv) as ImageView?)?.setInvisible()
        indicator?.setInvisible()
        chatBannerView.iChatBannerHandle?.onClose()
    }

    fun setBannerData(list: List<BannerBean>?, handle: BannerHandle?) {
        // The handle is stored before the null check, so even a null list replaces the previous
        // handle.
        toggleInvisible(list.isNullOrEmpty())
        iChatBannerHandle = handle

        if (list == null) return
        val adapter = BannerPagerAdapter(list)
        val banner = findViewById<Banner<BannerBean, BannerPagerAdapter>>(R.id.chatBanner)
        val indicator = findViewById<RectangleIndicator>(R.id.indicator)
        banner?.setIndicatorGravity(1)
        banner?.setIntercept(false)

        banner?.setAdapter(adapter, true)

        // 多于一张时显示指示器
        if (list.size > 1) {
            banner.setIndicator(indicator, false)
        }

        (findCachedView(R.id.closeIv) as ImageView?)?.toggleInvisible(list.isEmpty() || !showClose)

        (findCachedView(R.id.closeIv) as ImageView?)?.setOnClickListener { view -> onCloseClick(banner, this@ChatBannerView, indicator, view) }
    }


    
    /**
     * Replaces the icon taken from close_src at construction; the icon's visibility is left as it
     * is.
     */
    fun setCloseImageResource(resId: Int) {
        (findCachedView(R.id.closeIv) as ImageView?)?.setImageResource(resId)
    }}
