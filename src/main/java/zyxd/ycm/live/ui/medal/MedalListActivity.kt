/*
 * Shows one user's medals in a three-column grid and plays a lighten animation on the list every
 * second. The viewed user's id comes from the intent, and it is sent together with the cached
 * current user id to fetch the medals. A successful response fills the header and the list, hides
 * the placeholder and starts the animation timer. A failed response shows an error in the
 * placeholder, and its retry reloads after 300 ms. Tapping a medal opens its details, and the
 * timer and animation are released when the activity is destroyed.
 */
package zyxd.ycm.live.ui.medal

import android.content.Intent
import android.os.Bundle
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import com.opensource.svgaplayer.SVGAImageView
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MediaListRequest
import recyclerview.decoration.GridSpacingItemDecoration
import app.ui.dipToPx
import app.ui.loadAvatar as loadWithDefaults
import app.ui.scheduleDelayed
import app.ui.setHeight
import app.ui.setTextSafely
import app.util.Analytics
import app.util.ViewIconHelper
import app.util.SvgaUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.tccl_activity_my_medal.*
import app.manager.LayoutManagers
import app.filter.RxHelper
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MedalResponse
import java.util.concurrent.TimeUnit

class MedalListActivity : BaseSimpleActivity() {
    
    private var userId: Long = 0
    private val adapter = MedalItemAdapter(R.layout.tccl_holder_item_my_medal)
    
    override fun attachLayoutRes(): Int = R.layout.tccl_activity_my_medal
    
    override fun barForegroundColorIsBlack(): Boolean = false
    
    override fun initViews() {
        Analytics.logEventWithUser("load_MedalPage")
        stateBar.setHeight()
        
        // Falls back to 0 when the extra is missing, and this value is what the request and the
        // details screen receive.
        userId = intent.getLongExtra("key_user_id", 0)
        
        backIv.setOnClickListener { onBackClick() }
        ViewIconHelper.setFont(medalCountTv, "PoppinsLatin-ExtraBold.otf")

        // 初始化 RecyclerView
        medalListView.layoutManager = LayoutManagers.createGridLayoutManager(this, 3)
        medalListView.addItemDecoration(GridSpacingItemDecoration(3, dipToPx(10)))
        medalListView.adapter = adapter
        
        // 添加底部提示
        val footerView = layoutInflater.inflate(R.layout.tccl_footer_medal_hint, null)
        // The footer is added to the adapter, so positions in the layout manager include it after
        // the last medal.
        adapter.addFooterView(footerView)
        
        // 设置点击事件
        adapter.setOnItemClickListener { _, _, position ->
            onItemClick(position)
        }
        
        // 初始化占位视图
        mPlaceholderView.run {
            showLoading(false)
            setOnPlaceholderListener { scheduleDelayed(300L) { loadData() } }
        }
        
        loadData()
    }
    
    /**
     * 返回按钮点击
     */
    private fun onBackClick() {
        finish()
    }
    
    /**
     * 列表项点击
     */
    private fun onItemClick(position: Int) {
        val item = adapter.getItem(position)
        val bundle = Bundle()
        bundle.putSerializable("key_bundle_data", item)
        bundle.putLong("key_user_id", userId)
        startActivity(Intent(this, MedalDetailsActivity::class.java).putExtras(bundle))
    }
    
    /**
     * 随机点亮动画
     */
    private fun playLightenEffect() {
        // The timer keeps firing after the request, so this stops early when the synthetic view
        // lookup gives null.
        medalListView ?: return
        val list = adapter.data.filter { it.status == 1 }
        if (list.isEmpty()) return
        
        val size = list.size
        // The index is taken from the count of lit medals (status 1) and used as a layout
        // position. For example, with 4 lit medals and a random value of 0.7, 0.7 × 4 = 2.8, which
        // truncates to 2.
        val index = if (size == 1) 0 else (Math.random() * size).toInt()
        
        // findViewByPosition gives null for positions that are not currently laid out, so svgaView
        // may be null here.
        val holderView = medalListView?.layoutManager?.findViewByPosition(index)
        val svgaView = holderView?.findViewById<SVGAImageView>(R.id.svgaView)
        SvgaUtils.playAssetWithFallback(svgaView, "bg_medal_lighten.svga", 0)
    }
    
    private var disposable: Disposable? = null

    /**
     * 加载数据
     */
    private fun loadData() {
        // Passing the returned disposable to addDisposable ties the request to the activity's
        // lifecycle.
        addDisposable(ApiRequests.requestUserMedia(MediaListRequest(CacheData.mUserId, userId),
            object : ResultCallbackAdapter() {
                override fun onFail(error: String?, errCode: Int, msgId: Int) {
                    super.onFail(error, errCode, msgId)
                    mPlaceholderView?.showError(error)
                }
                override fun onSuccess(data: Any?, json: String?, errCode: Int, msgId: Int) {
                    super.onSuccess(data, json, errCode, msgId)
                    applyResponse(data as? MedalResponse)

                    mPlaceholderView?.hideAllViews()
                    // The previous timer is disposed first, so a retry or a repeated success does
                    // not stack several one-second timers.
                    disposable?.dispose()
                    // Starts with no delay and then repeats every 1000 ms until onDestroy disposes
                    // it.
                    disposable = RxHelper.interval(0L, 1000L, TimeUnit.MILLISECONDS, {
                        playLightenEffect()
                    })

                }
            }))
    }
    
    /**
     * 应用响应数据
     */
    private fun applyResponse(response: MedalResponse?) {
        // A missing or differently typed response leaves the header and list unchanged, although
        // the placeholder is still hidden afterwards.
        response ?: return
        avatarIv.loadWithDefaults(response.userHeadImg)
        medalCountTv.setTextSafely(response.medialLighten)
        nicknameTv.setTextSafely(response.userName)
        lightenTv.setTextSafely("已点亮${response.medialLighten}/${response.mediaTotal}")
        // setList replaces the whole list rather than appending to it.
        adapter.setList(response.userMediaList)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Without this, the interval would keep calling playLightenEffect after the activity is
        // gone.
        disposable?.dispose()
        SvgaUtils.clearCurrent()
    }
}
