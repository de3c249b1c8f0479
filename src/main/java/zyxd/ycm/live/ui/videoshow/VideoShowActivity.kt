/*
 * Shows the user's video covers in a two-column grid, with an upload entry capped at five covers.
 * Every onResume reloads the list from the server. The reply replaces the adapter contents,
 * decides whether the footer image shows, dims the upload layout and updates the count label.
 * Tapping an entry or picking from the album opens VideoShowPreviewActivity, which gets either the
 * tapped entry or the picked file path under the same bundle key.
 */
package zyxd.ycm.live.ui.videoshow

import android.content.Intent
import android.os.Bundle

import app.util.VideoCoverUploadHelper

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.MyVideoCoverListData

import recyclerview.decoration.GridSpacingItemDecoration

import app.request.ApiRequests
import app.request.ResultCallbackAdapter


import app.ui.dipToPx
import app.ui.isEmptyOrNull
import app.ui.setHeight
import app.ui.setTextSafely
import app.ui.showToast

import app.manager.LayoutManagers

import callback.TitleBackEvent

import kotlinx.android.synthetic.main.tccl_activity_video_show.*
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

class VideoShowActivity : BaseSimpleActivity() {

    /**
     * Shared by the click handlers and loadData, and its data size is what the upload limit is
     * checked against.
     */
    private val adapter: VideoCoverAdapter = VideoCoverAdapter()
    private val albumPicker = VideoCoverUploadHelper()

    override fun attachLayoutRes(): Int = R.layout.tccl_activity_video_show

    override fun initViews() {

        //适配状态栏
        stateBar.let {
            it.setHeight()
        }

        //标题栏
        AppUtil.initBackView(this, "视频秀", 0, false, "说明") { type ->
            when (type) {
                TitleBackEvent.TOP_VIEW_RIGHT_ICON -> {
                    AppUtil.trackEvent(this, "click_VideoCoverPageDescription")
                    val url = intent?.getStringExtra("coverurl")
                    AppUtil.jumpToMyWebPage(this, url, "视频秀说明", false)
                }
                else -> finish()
            }
        }

        uploadVideoLayout.setOnClickListener {

            // The check reads adapter.data, which still holds the placeholder entry after an empty
            // reply. For example, with no covers the size is 1, so the album opens, and with five
            // covers it is refused.
            if (adapter.data.size >= 5) {
                showToast("最多只能上传5段视频哦")
            } else {
                openAlbum()
            }
        }

        mRecyclerView.apply {
            layoutManager = LayoutManagers.createGridLayoutManager(this@VideoShowActivity, 2)
            addItemDecoration(GridSpacingItemDecoration(2, dipToPx(10), edgeSpacing = dipToPx(16)))
            adapter = this@VideoShowActivity.adapter
        }

        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // Only an entry whose a is 0 and whose b is empty opens the album, like the
            // placeholders built here and in loadData. Any other entry is passed whole to the
            // preview.
            val dataBean = adapter.getItem(position)
            //占位项点击时打开相册
            if (dataBean.a == 0) {
                if (isEmptyOrNull(dataBean.b)) {
                    openAlbum()
                    return@setOnItemClickListener
                }
            }

            bundle.putSerializable("key_bundle_data", dataBean)
            startActivity(
                Intent(this, VideoShowPreviewActivity::class.java).putExtras(
                    bundle
                )
            )
        }

        // Seeds one placeholder and the footer so the grid has content before the first reply,
        // which onResume requests and which then replaces this list.
        adapter.addData(MyVideoCoverListData(0, "", "", 0))
        addImageFooter()
    }

    private fun addImageFooter() {
        // This guard lets the method run on every reply under five without stacking duplicate
        // footer views.
        if (adapter.footerLayoutCount > 0) {
            return
        }

        val imageView = layoutInflater.inflate(R.layout.tccl_layout_video_show_image, null)
        adapter.addFooterView(imageView)
    }

    override fun onResume() {
        super.onResume()

        // Reloading on each resume shows changes made in the preview screen once the user comes
        // back.
        loadData()
    }

    private fun openAlbum() {

        // Only the first returned path is used, and nothing happens when the picker returns no
        // paths.
        albumPicker.prepareAndUpload(this, null) { pathList, _ ->
            if (pathList.isNotEmpty()) {
                val file = pathList[0] as String
                val bundle = Bundle()
                bundle.putString("key_bundle_data", file)

                startActivity(Intent(this, VideoShowPreviewActivity::class.java).apply {
                    putExtras(bundle)
                })
            }
        }
    }

    private fun loadData() {
        addDisposable(ApiRequests.requestMyVideoCovers(object : ResultCallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, any: Int) {
                super.onSuccess(obj, msg, code, any)
                val result = if (obj is MyVideoCoverList) obj else null
                val data = result?.a
                // A reply that is not a MyVideoCoverList counts as empty, so the placeholder comes
                // back. The footer, button and count label are reset for an empty list.
                if (data.isNullOrEmpty()) {
                    //无数据时只显示占位项
                    adapter.setList(mutableListOf(MyVideoCoverListData(0, "", "", 0)))
                    addImageFooter()
                    uploadVideoLayout?.alpha = 1f
                    uploadVideoCountTv.setTextSafely("(0/5)")
                } else {
                    adapter.setList(result?.a)

                    val count = result?.a?.size ?: 0
                    // For example, three covers keep the footer, set full opacity and show
                    // "(3/5)". Five covers set alpha 0.4, remove the footer and show "(5/5)". The
                    // dimming is only visual, since the click handler enforces the limit
                    // separately.
                    val canUpload = count < 5
                    if (canUpload) {
                        addImageFooter();
                        uploadVideoLayout?.alpha = 1f
                    } else {
                        uploadVideoLayout?.alpha = 0.4f
                        adapter.removeAllFooterView()
                    }

                    uploadVideoCountTv.setTextSafely("($count/5)")
                }
            }

        }))
    }

}
