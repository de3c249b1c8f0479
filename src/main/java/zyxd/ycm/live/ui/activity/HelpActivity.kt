/*
 * Collects a help/feedback report made of one problem category, a description of 10 to 100
 * characters, and up to three optional pictures. When the user commits, each picture is first
 * uploaded through UploadUtils, and every uploadSuccess adds its URL to mUploadImages. Once every
 * picture has a URL, commitReport joins the selected problems and the URLs with "#" and sends them
 * through ReportPresenter.submitReport. reportSuccess shows a toast and closes the screen.
 * mSelectImages drives both the three preview slots and the number of uploads the screen waits
 * for.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView

import listener.ReportView

import app.manager.LayoutManagers

import app.ui.dipToPx
import app.ui.setGone as gone
import app.ui.loadWithCorners
import app.ui.setTextSafely
import app.ui.toggleVisible

import app.util.CommonUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.Report
import com.jaltavel.baselibrary.widget.round.RoundTextView

import recyclerview.decoration.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.tccl_activity_help.*

import app.chat.PermissionRequester

import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.StringSelect
import zyxd.ycm.live.mvp.presenter.ReportPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast

class HelpActivity : BaseActivity(), ReportView, UploadListener {

    /**
     * This holds the picker's result and is replaced as a whole after each pick; the delete
     * buttons remove entries from it by slot.
     */
    private var mSelectImages = mutableListOf<LocalMedia>()
    /**
     * Holds the URLs returned by uploads during the current commit attempt.
     */
    private var mUploadImages = mutableListOf<String>()
    private val mPresenter = ReportPresenter()
    private val helperAdapter = HelperProblemAdapter()

    override fun initData() {}
    override fun start() {}
    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_help
    }

    override fun initView() {
        mPresenter.attachView(this)
        initBackView()
        problemListView.layoutManager = LayoutManagers.createGridLayoutManager(this, 2)
        problemListView.adapter = helperAdapter
        problemListView.addItemDecoration(GridSpacingItemDecoration(2, dipToPx(12), 0, 0))
        // A click clears every item's flag and then sets the tapped one, so at most one problem is
        // ever selected.
        helperAdapter.setOnItemClickListener { _, _, position ->
            helperAdapter.data.forEach { it.select = false }
            helperAdapter.getItem(position).apply { select = true }
            helperAdapter.notifyDataSetChanged()
        }
        val et = et_reason
        // The counter text in setMaxLength shows "/100", which matches this limit.
        setMaxLength(et, 100)
        btn_upload_img_one.setOnClickListener {
            selectPic()
        }
        btn_upload_img_two.setOnClickListener {
            selectPic()
        }
        btn_upload_img_three.setOnClickListener {
            selectPic()
        }

        deleteIv1.setOnClickListener {
            if (mSelectImages.isNotEmpty()) {
                mSelectImages.removeAt(0)
                updateImageList()
            }
        }
        deleteIv2.setOnClickListener {
            if (mSelectImages.size >= 1) {
                mSelectImages.removeAt(1)
                updateImageList()
            }
        }
        deleteIv3.setOnClickListener {
            if (mSelectImages.size >= 2) {
                mSelectImages.removeAt(2)
                updateImageList()
            }
        }
        btn_commit.setOnClickListener {
            // A description shorter than 10 characters, for example 9, only shows a hint and sends
            // nothing.
            if (TextUtils.isEmpty(et.text) || et.text.length < 10) {
                showToast(getString(R.string.report_act_hint))
                return@setOnClickListener
            }
            showLoading()
            // The list is cleared on each attempt so that the count check in uploadSuccess starts
            // from zero.
            mUploadImages.clear()
            if (mSelectImages.size != 0) {
                val files = SettingUtil.getPicPath(mSelectImages)
                val size = files.size
                // The index is appended straight after the millisecond timestamp, which gives each
                // file in one batch a distinct name; all uploads report back to this activity.
                for (i in 0 until size) {
                    UploadUtils.upload(
                        "client/feedback/",
                        "" + System.currentTimeMillis() + i + ".png",
                        files[i], 1, this, this, CacheData.mUserId
                    )
                }
            } else {
                commitReport()
            }
        }
        // The category strings arrive asynchronously through loadReportList.
        mPresenter.loadProblemList()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * The caller has already shown the loading dialog; this method hides it only on the path where
     * no problem is selected.
     */
    private fun commitReport() {
        val problems = StringBuffer()
        val data = helperAdapter.data
        val selectProblem = mutableListOf<StringSelect>()
        data.forEach {
            if (it.select) selectProblem.add(it)
        }
        // Each selected problem is followed by "#", and the substring below removes the last one,
        // so selecting A and B gives "A#B".
        selectProblem.forEach {
            problems.append(it.string)
            problems.append("#")
        }
        if (problems.isEmpty()) {
            showToast(getString(R.string.select_use_app_problem))
            hideLoading()
            return
        }
        val problemStr = problems.substring(0, problems.length - 1)

        val uploadImages = StringBuffer()
        mUploadImages.forEach {
            uploadImages.append(it)
            uploadImages.append("#")
        }
        // When no pictures were uploaded, an empty string is sent.
        val uploadImagesStr = if (uploadImages.isNotEmpty()) uploadImages.substring(0, uploadImages.length - 1) else ""

        mPresenter.submitReport(
            Report(
                CacheData.mUserId,
                0,
                problemStr,
                et_reason.text.toString(),
                uploadImagesStr,
                2
            )
        )
    }

    /**
     * Every category starts unselected, and setList replaces the adapter's data and refreshes it.
     */
    override fun loadReportList(problems: MutableList<String>) {
        val problemItems = mutableListOf<StringSelect>()
        problems.forEach {
            problemItems.add(StringSelect(it, false))
        }
        helperAdapter.setList(problemItems)
    }

    inner class HelperProblemAdapter :
        BaseQuickAdapter<StringSelect, BaseViewHolder>(R.layout.tccl_holder_item_helper_problem, null) {
        /**
         * A selected item shows its check icon on a main_color background; an unselected item
         * hides the icon and uses color_F8F8F8.
         */
        override fun convert(holder: BaseViewHolder, item: StringSelect) {
            val deleteIv = holder.getView<RoundTextView>(R.id.titleTv)
            deleteIv.setTextSafely(item.string)
            holder.setGone(R.id.numCheckIv, !item.select)
            if (item.select) {
                deleteIv.delegate.setBackgroundColor(this@HelpActivity.getColor(R.color.main_color))
            } else {
                deleteIv.delegate.setBackgroundColor(this@HelpActivity.getColor(R.color.color_F8F8F8))
            }
        }
    }

    private fun initBackView() {
        AppUtil.initBackView(this, getString(R.string.tv_help_and_feedback), 0, true, null)
    }

    /**
     * An empty or null URL clears the slot by setting resource 0.
     */
    private fun loadImg(img: ImageView, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            img.loadWithCorners(url, 10f)
        } else {
            img.setImageResource(0)
        }
    }

    /**
     * The picker opens only after the storage permissions are granted; it allows at most 3 images,
     * and request code 188 is handled in onActivityResult.
     */
    private fun selectPic() {
        PermissionRequester.request(this, {
            CommonUtils.createRequestWithType(this, 1)
                .setMaxSelectNum(3)
                .forResult(188)
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result for request 188 replaces the current selection; a cancelled pick
        // keeps the previous selection.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                188 -> {
                    mSelectImages = PictureSelector.obtainSelectorList(data)
                    updateImageList()
                }
            }
        }
    }

    private fun setMaxLength(editText: EditText, maxLength: Int) {
        editText.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = s.toString()
                // Text longer than the limit is cut back and the cursor is moved to the end. The
                // setText call fires this method again with exactly maxLength characters, so
                // pasting 105 characters ends with the counter showing "100/100".
                if (str.length > maxLength) {
                    editText.setText(str.substring(0, maxLength))
                    editText.requestFocus()
                    editText.setSelection(editText.text.length)
                    this@HelpActivity.showToast(getString(R.string.most_one_hundred_char))
                } else {
                    tv_progress.text = "${str.length}/100"
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

        })
    }

    /**
     * The three slots are rebuilt from the picture paths. Each delete icon is hidden first and
     * then shown only when its slot has a path, and each preview is loaded or cleared to match.
     */
    private fun updateImageList() {
        val selectPic = mutableListOf<String>()
        if (!mSelectImages.isNullOrEmpty())
            selectPic.addAll(SettingUtil.getPicPath(mSelectImages))

        deleteIv1.gone()
        deleteIv2.gone()
        deleteIv3.gone()

        val one = selectPic.getOrNull(0)
        val two = selectPic.getOrNull(1)
        val three = selectPic.getOrNull(2)

        deleteIv1.toggleVisible(one != null)
        deleteIv2.toggleVisible(two != null)
        deleteIv3.toggleVisible(three != null)

        loadImg(iv_select_one, one)
        loadImg(iv_select_two,two)
        loadImg(iv_select_three,three)

    }

    override fun reportSuccess() {
        showToast(getString(R.string.feedback_success))
        finish()
    }

    override fun showError(errorMsg: Int, requestCode: Int, msg: String) {
        SettingUtil.dealWithError(errorMsg, requestCode, this, msg)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    /**
     * URLs that uploaded before the failure stay in mUploadImages until the next commit clears
     * them.
     */
    override fun uploadFail(errMsg: String) {
        hideLoadingDialog()
        showToast(getString(R.string.pic_upload_error))
    }

    override fun uploadProgress(progress: Long, total: Long) {

    }

    override fun uploadSuccess(url: String, requestCode: Int) {
        mUploadImages.add(url)
        // The report is sent only once the upload count equals the selection count. A failed
        // upload never adds a URL, so it never submits; mUploadImages is cleared when each
        // attempt starts.
        if (mUploadImages.size == mSelectImages.size) {
            commitReport()
        }
    }

}
