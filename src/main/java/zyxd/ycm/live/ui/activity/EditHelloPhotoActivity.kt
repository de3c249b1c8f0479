/*
 * Shows the user's photo greetings in a three-column grid, uploads new ones up to a
 * server-supplied limit and deletes existing ones. Data comes in through getHelloList, which uses
 * EditHelloManager to fill mHelloContentList in place and then notifies the adapter that shares
 * that list. Every successful upload or delete, and every network retry, reloads the whole list
 * instead of editing it locally. numPhoto and maxNumPhoto are refreshed from each successful
 * response and decide whether the add button may open the picker.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.EditHelloManager
import app.request.ResultCallbackAdapter
import app.ui.adapter.HelloPhotoAdapter
import app.util.AppLog
import app.util.CommonUtils
import app.util.IconUploadManager
import app.util.NetworkChecker
import app.util.ToastUtils2
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentListV3
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

class EditHelloPhotoActivity : BasePage() {

    private val TAG = "自定义招呼--文字招呼页面"
    /**
     * Index of the last grid item whose child view was clicked. The grid listener sets it and
     * delPhoto reads it.
     */
    private var position = 0
    private var maxNumPhoto = 0
    private var numPhoto = 0
    private var maxNumTip = ""
    private var mHelloContentList = mutableListOf<UserHelloContentVoV3>()
    private val editHelloManager = EditHelloManager()
    /**
     * The adapter holds this same list instance, so getHelloList must clear and refill it rather
     * than assign a new list.
     */
    private val mAdapter: HelloPhotoAdapter by lazy { HelloPhotoAdapter(mHelloContentList as MutableList<Any?>) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tccl_activity_edit_photo)
        initData()
        initView()
        clickView()
    }

    override fun onNetChange(netWorkState: Boolean?) {
        super.onNetChange(netWorkState)
        // Only an explicit false shows the retry view. A null or true state is ignored.
        if (netWorkState != null && !netWorkState) {
            editHelloManager.showErrorViewPhoto(this, 0, mHelloContentList) {
                getHelloList()
            }
        }
    }

    private fun clickView() {
        findViewById<TextView>(zyxd.ycm.live.R.id.addHelloPhotoBtn).setOnClickListener {
            AppLog.logInfo("${TAG}相册招呼最大值= ${maxNumPhoto}_招呼数量= ${numPhoto}")
            // Before the first successful response both counts are 0, so 0 >= 0 blocks picking.
            // With a limit of 9 and 9 photos, the server tip is shown, or the built-in message if
            // the tip is empty.
            if (numPhoto >= maxNumPhoto) {
                ToastUtils2.showMessage(if (!TextUtils.isEmpty(maxNumTip)) maxNumTip else "最多只能上传${maxNumPhoto}张哦~")
                return@setOnClickListener
            }
            val iconUploadManager = IconUploadManager()
            // An empty picked value means no image was chosen and is answered with a toast instead
            // of an upload.
            iconUploadManager.checkAndPick(this@EditHelloPhotoActivity, {
                if (!TextUtils.isEmpty(it)) {
                    editHelloManager.uploadPhoto(this@EditHelloPhotoActivity, it) {
                        // Only a result of 1 refreshes the list. Any other value leaves the screen
                        // unchanged.
                        if (it == 1) {
                            //1 成功
                            AppLog.logInfo("${TAG}上传图片到后端成功--刷新列表")
                            //刷新列表
                            getHelloList()
                        }
                    }
                } else {
                    ToastUtils2.showMessage("请选择心仪的图片上传")
                }
            }, false)
        }
    }

    private fun delPhoto() {
        val mPhoto = mHelloContentList[position]
        // An entry whose b field is 0 is kept, and no delete request is sent.
        if (mPhoto?.b == 0) {
            return
        }
        if (mHelloContentList.size > 0) {
            // The request carries the current user id and the entry's a field, with 0 as the third
            // argument.
            val delHelloContentRequest = DelHelloContentRequest(CacheData.mUserId, mHelloContentList[position].a, 0)
            editHelloManager.delHelloContent(
                this,
                delHelloContentRequest
            ) {
                AppLog.logInfo("${TAG}删除图片招呼成功")
                getHelloList()
            }
        }
    }

    private fun getHelloList() {
        editHelloManager.myHelloContentListV3(this, object : ResultCallbackAdapter() {
            override fun onSuccess(results: Any?, desc: String?, netStateCode: Int, errorCode: Int) {
                super.onSuccess(results, desc, netStateCode, errorCode)
                AppLog.logInfo("${TAG}招呼列表请求成功= $results")
                // The count is reset before parsing, so a null result leaves numPhoto at 0.
                // maxNumPhoto and maxNumTip keep their previous values in that case.
                numPhoto = 0
                if (results != null) {
                    val listResult = results as HelloContentListV3
                    maxNumPhoto = listResult.b2
                    maxNumTip = listResult.b3
                    // Both branches clear the list, so an empty response empties the grid instead
                    // of keeping stale photos.
                    if (listResult.b1.size > 0) {
                        mHelloContentList.clear()
                        mHelloContentList.addAll(listResult.b1)
                        numPhoto = listResult.b1.size
                    } else {
                        mHelloContentList.clear()
                    }
                }
                //显示数据展示页面
                editHelloManager.showErrorViewPhoto(this@EditHelloPhotoActivity, 1, mHelloContentList, null)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun initData() {
        // Mode 0 shows the retry view, and its callback reloads the list once the user retries.
        if (!NetworkChecker.isNetworkAvailable(this)) {
            //1.无网络--显示重试页面
            editHelloManager.showErrorViewPhoto(this, 0, mHelloContentList) {
                AppLog.logInfo("${TAG}自定义图片招呼--无网络重试")
                getHelloList()
            }
        } else {
            getHelloList()
        }
    }

    private fun initRl() {
        val helloPhotoRl = findViewById<RecyclerView>(zyxd.ycm.live.R.id.helloPhotoRl)
        helloPhotoRl.setAdapter(mAdapter)
        helloPhotoRl.setLayoutManager(GridLayoutManager(this, 3, RecyclerView.VERTICAL, false))
        helloPhotoRl.setNestedScrollingEnabled(true)
        helloPhotoRl.setHasFixedSize(true)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            AppLog.logInfo("${TAG}删除图片招呼= $position")
            // Position is stored before the view id is checked, so any child click updates it.
            this.position = position
            when (view.getId()) {
                R.id.helloPhotoDel -> {
                    // The delete runs only when isPressAllowed(1000) returns true. A rejected tap
                    // does nothing.
                    if (!CommonUtils.isPressAllowed(1000)) {
                        return@setOnItemChildClickListener
                    }
                    delPhoto()
                }
            }
        }
    }

    private fun initView() {
        AppUtil.initBackView(this, "相册招呼", 0, false, null)
        initRl()
    }

}
