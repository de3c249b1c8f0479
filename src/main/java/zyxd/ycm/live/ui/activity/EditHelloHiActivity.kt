/*
 * Manages the user's text greetings: it lists them and lets the user add, edit and delete them,
 * or, when the "isHand" extra is true, pick which pat greeting is used. onCreate reads the extras,
 * starts the first load through getHelloList and wires the views. Every add, edit or delete goes
 * through EditHelloManager, and a successful result runs addHiSuccess, which closes the panel,
 * hides the keyboard and reloads the list. One panel, editHelloHiDialog, serves two modes: add
 * mode shows editHiSave and editHiClose, and edit mode shows editHiKeepLin. The position field,
 * set by a row's child click, tells edit, save and delete which row to act on.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.EditHelloManager
import app.util.Analytics
import app.util.AppLog
import app.util.NetworkChecker
import app.util.ToastUtils2
import app.util.CommonUtils.isPressAllowed
import app.util.preventRepeatClick
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.AddHelloContentRequest
import com.jaltavel.baselibrary.bean.DelHelloContentRequest
import com.jaltavel.baselibrary.bean.EditHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentListV3
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import app.request.ResultCallbackAdapter
import kotlinx.android.synthetic.main.tccl_activity_edit_hi.*
import app.ui.setGone as gone
import app.ui.scheduleDelayed
import app.ui.setTextSafely
import app.ui.singleClick
import app.ui.adapter.HelloAdapter
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SoftManager
import zyxd.ycm.live.utils.showToast

/**
 * 打字招呼消息
 */
class EditHelloHiActivity : BasePage() {
    private val TAG = "自定义招呼--文字招呼页面"
    /**
     * Backs mAdapter, which is built from this list. getHelloList clears and refills the list in
     * place and then calls notifyDataSetChanged.
     */
    private var mHelloContentList: MutableList<UserHelloContentVoV3> = ArrayList()
    /**
     * Read from the intent in onCreate before initRl first touches the lazy mAdapter, so the
     * adapter is built with the final value.
     */
    private var isHand: Boolean = false
    /**
     * Snapshot of the input text taken when the panel opens. editHiClose compares it with the
     * current text to decide whether to warn about unsaved changes.
     */
    private var editTxt: String = ""
    private var maxNumTxt: Int = 0
    private var maxNumTip: String = ""
    /**
     * Size of the full server list from the last successful load, including rows filtered out in
     * pat mode. It is compared with maxNumTxt before the add panel opens.
     */
    private var numTxt: Int = 0
    /**
     * Index of the last row whose child view was clicked. editHello, editHiKeep and editHiDelete
     * all read it.
     */
    private var position: Int = 0
    /**
     * Set after the first successful load. Together with pendingAutoInput it defers the automatic
     * add click until the limits are known.
     */
    private var helloListLoaded: Boolean = false
    private var pendingAutoInput: Boolean = false
    private val editHelloManager: EditHelloManager = EditHelloManager()
    private val mSoftManager: SoftManager by lazy { SoftManager(this).init() }
    /**
     * The lazy delegate reads isHand when first accessed, not when the activity is constructed.
     */
    private val mAdapter: HelloAdapter by lazy { HelloAdapter(mHelloContentList as MutableList<Any?>, isHand) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tccl_activity_edit_hi)
        isHand = intent.getBooleanExtra("isHand", false)
        val autoInput = intent.getBooleanExtra("autoInput", false)
        if (isHand) addHelloHiBtn.setTextSafely("去添加文字打招呼语")
        if (autoInput) {
            // The delay lets the screen lay out before the add button is clicked. If the activity
            // has closed by then, the safe call does nothing. If the list has not loaded yet, the
            // click waits for the first successful load.
            scheduleDelayed(300) {
                if (helloListLoaded) addHelloHiBtn?.performClick() else pendingAutoInput = true
            }
        }
        initData()
        initView()
        clickView()
    }

    private fun clickView() {
        addHelloHiBtn.setOnClickListener {
            // In pat mode the button opens another screen instead of the add panel.
            if (isHand)  {
                MFGT.gotoEditHelloHiAt(this, fromBubble = true)
                return@setOnClickListener
            }
            // 添加招呼语
            Analytics.logEvent(this, "click_AddText_InSalutation_InHomepage")
            AppLog.logInfo(
                TAG + "文字招呼最大值= " + maxNumTxt + "_当前数量= " + numTxt
            )
            // The count is checked against the limit before the panel opens. For example, with
            // maxNumTxt 5 and numTxt 5 the toast shows maxNumTip, or "最多可添加5条" if maxNumTip is
            // empty. Before any successful load both values are 0, so adding is blocked.
            if (numTxt >= maxNumTxt) {
                ToastUtils2.showMessage(
                    if (!TextUtils.isEmpty(maxNumTip)) {
                        maxNumTip
                    } else {
                        "文字招呼最多可添加${maxNumTxt}条"
                    }
                )
                return@setOnClickListener
            }
            // 打开编辑弹窗
            editHelloHiDialog.visibility = View.VISIBLE
            editHiSave.visibility = View.VISIBLE
            editHiClose.visibility = View.VISIBLE
            editHiKeepLin.visibility = View.GONE
            editHiTxt.setText("")
            // The snapshot is the empty text, so anything typed afterwards counts as unsaved.
            editTxt = editHiTxt.text.toString()
        }
        closeDialogIv?.singleClick {
            editHelloHiDialog.gone()
        }
        backgroundTv.setOnClickListener {
            editHelloHiDialog.gone()
        }
        editHiClose.setOnClickListener {
            Analytics.logEvent(this, "click_Cancel_InTextSalutationBox")
            // The confirmation appears only when the text differs from the snapshot. The panel
            // closes only when the dialog callback reports 1; any other value leaves it open for
            // further editing.
            if (editTxt != editHiTxt.text.toString()) {
                val dialog = DialogHelper()
                dialog.showChoiceDialog(
                    this,
                    "文字内容暂未保存,离开将丢失", "坚持离开", "继续编辑"
                ) {
                    if (it == 1) {
                        editHelloHiDialog.visibility = View.GONE
                        // Closing also restores add-mode visibility, so the next add opens with
                        // the save and close buttons.
                        editHiSave.visibility = View.VISIBLE
                        editHiClose.visibility = View.VISIBLE
                        editHiKeepLin.visibility = View.GONE
                        doSoftKeyBoardListener()
                    }
                }
            } else {
                editHelloHiDialog.visibility = View.GONE
                editHiSave.visibility = View.VISIBLE
                editHiClose.visibility = View.VISIBLE
                editHiKeepLin.visibility = View.GONE
                doSoftKeyBoardListener()
            }
        }
        editHiSave.setOnClickListener {
            preventRepeatClick(editHiSave, 2000)
            Analytics.logEvent(this, "click_Save_InTextSalutationBox")
            val request = AddHelloContentRequest(
                CacheData.mUserId,
                2,
                editHiTxt.text.toString(),
                0,
                0,
                0
            )
            editHelloManager.addHelloContent(this, request) { onSuccess ->
                if (onSuccess == 1) {
                    AppLog.logInfo("${TAG}保存文字招呼成功")
                    addHiSuccess()
                }
            }
        }
        // 点击保存修改
        editHiKeep.setOnClickListener {
            // Uses the row chosen by the last child click. editHello opens the panel only for rows
            // whose b is not 0.
            val helloContent = mHelloContentList[position]
            val id = helloContent.a
            val editHelloContentRequest = EditHelloContentRequest(
                CacheData.mUserId, id,
                editHiTxt.text.toString(), 0
            )
            // 编辑成功后回调
            editHelloManager.editHelloContent(
                this,
                editHelloContentRequest
            ) {
                if (it == 1) {
                    AppLog.logInfo("${TAG}编辑--保存文字招呼成功")
                    addHiSuccess()
                }
            }
        }
        // 删除文字招呼语
        editHiDelete.setOnClickListener {
            val dialog = DialogHelper()
            dialog.showChoiceDialog(
                this@EditHelloHiActivity,
                "删除文字招呼，会降低回复 率，确认删除吗？", "坚持删除", "取消"
            ) {
                if (it == 1) {
                    // The size check stops an empty list from being indexed.
                    if (mHelloContentList.size > 0) {
                        val helloContent = mHelloContentList[position]
                        val id = helloContent.a
                        val delHelloContentRequest = DelHelloContentRequest(CacheData.mUserId, id, 0)
                        editHelloManager.delHelloContent(
                            this,
                            delHelloContentRequest
                        ) {
                            // The callback ignores its argument and always logs success and
                            // reloads.
                            AppLog.logInfo("${TAG}删除文字招呼成功")
                            addHiSuccess()
                        }
                    }
                }
            }
        }
        initEdit()
    }

    /**
     * Shared completion path for add, edit and delete: it closes the panel, hides the keyboard and
     * fetches the list again.
     */
    private fun addHiSuccess() {
        editHelloHiDialog.visibility = View.GONE
        doSoftKeyBoardListener()
        getHelloList()
    }

    private fun doSoftKeyBoardListener() {
        mSoftManager.hideKeyboard(editHiTxt)
    }

    /**
     * 编辑文字招呼
     */
    private fun editHello() {
        if (isPressAllowed(1000)) {
            val helloContent = mHelloContentList[position]
            // Rows with b equal to 0 are not editable, so the panel never opens for them.
            if (helloContent.b == 0) return
            AppLog.logInfo(TAG + "编辑文字招呼")
            editHelloHiDialog.visibility = View.VISIBLE
            // The current text is read from the row's bound TextView rather than from the list
            // item.
            val helloHiTxt =
                mAdapter.getViewByPosition(position, R.id.helloHiTxt) as TextView
            editHiTxt.setText(helloHiTxt.text)
            editHiSave.visibility = View.GONE
            editHiClose.visibility = View.GONE
            // Edit mode hides save and close and shows the keep/delete row.
            editHiKeepLin.visibility = View.VISIBLE
            editTxt = editHiTxt.text.toString()
        }
    }

    private fun getHelloList() {
        editHelloManager.myHelloContentListV3(
            this,
            object : ResultCallbackAdapter() {
                override fun onSuccess(
                    result: Any?,
                    cmd: String?,
                    requestCode: Int,
                    page: Int
                ) {
                    super.onSuccess(result, cmd, requestCode, page)
                    AppLog.logInfo(TAG + "招呼列表请求成功= " + result)
                    // Reset on every success. If result is null, the list stays as it was but the
                    // count becomes 0.
                    numTxt = 0
                    if (result != null) {
                        val data = result as HelloContentListV3
                        maxNumTxt = data.c2
                        maxNumTip = data.c3
                        if (data.c1 != null && data.c1!!.isNotEmpty()) {
                            mHelloContentList.clear()
                            // Pat mode keeps only rows with b == 1, appends a synthetic
                            // system-random entry and selects the row whose c equals data.d. For
                            // example, 4 server rows with 2 marked b == 1 give 3 visible rows,
                            // while numTxt stays 4.
                            if (isHand) {
                                mHelloContentList.addAll(data.c1.filter { it.b == 1 })
                                mHelloContentList.add(
                                    UserHelloContentVoV3(
                                        b = 1,
                                        c = "系统随机拍一拍招呼语"
                                    )
                                )
                                mHelloContentList.find {
                                    it.c == data.d
                                }?.let {
                                    mAdapter.selectItem(mHelloContentList.indexOf(it))
                                }
                            } else {
                                mHelloContentList.addAll(data.c1)
                            }
                            // Counts the unfiltered server list, so the limit check also covers
                            // rows hidden in pat mode.
                            numTxt = data.c1.size
                        } else {
                            // An empty server list clears the rows, and the synthetic pat entry is
                            // not added in this case.
                            mHelloContentList.clear()
                        }
                    }
                    // Runs after every successful response, including an empty one, with the
                    // refreshed list.
                    editHelloManager.showErrorView(
                        this@EditHelloHiActivity,
                        1,
                        0,
                        mHelloContentList,
                        null
                    )
                    mAdapter.notifyDataSetChanged()
                    // Any deferred automatic add click runs once here, after the limits have been
                    // set.
                    helloListLoaded = true
                    if (pendingAutoInput) {
                        pendingAutoInput = false
                        addHelloHiBtn?.performClick()
                    }
                }
            })
    }

    private fun initData() {
        // When offline, no request is sent. The retry callback passed to showErrorView starts the
        // load instead.
        if (!NetworkChecker.isNetworkAvailable(this)) {
            editHelloManager.showErrorView(
                this,
                0,
                0,
                mHelloContentList
            ) {
                AppLog.logInfo(TAG + "自定义文字招呼--无网络重试")
                getHelloList()
            }
        } else {
            getHelloList()
        }
    }

    /**
     * 初始化编辑的内容
     */
    private fun initEdit() {
        // Keeps the existing first filter and appends a filter that strips newlines. This requires
        // the view to already have at least one filter, otherwise index 0 throws.
        editHiTxt.filters = arrayOf<InputFilter>(editHiTxt.filters[0], object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Returns the incoming text with line breaks removed, so pasting "a\nb" inserts
                // "ab".
                return source.toString()
                    .replace("\n", "")
            }
        })
        editHiTxt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Updates the counter on every change; for example, 12 characters show "12/30".
                editHiLength.text = "${editHiTxt.length()}/30"
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    private fun initRl() {
        editHiRl.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@EditHelloHiActivity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
        }
        // Taps on rows act only in pat mode. The row's id a is sent through bindInvite, and the
        // row is marked selected immediately, without waiting for the server reply.
        mAdapter.setOnItemClickListener { _, _, i ->
            if (isHand) {
                val voiceHelloId = (mAdapter.getItem(i) as UserHelloContentVoV3).a
                updateInteractHelloId(voiceHelloId)
                mAdapter.selectItem(i)
                mAdapter.notifyDataSetChanged()
            }
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            AppLog.logInfo(TAG + "文字招呼编辑= " + position)
            // Stores the row index before any child action, because editHello and the panel
            // buttons read it later.
            this.position = position
            if (view.id == R.id.helloHiEdit) {
                editHello()
            }
        }
    }

    private fun initView() {
        val title = if (isHand) "拍一拍招呼" else "文字招呼"
        AppUtil.initBackView(this, title, 0, false, null)
        initRl()
    }

    /**
     * Shows a toast only when binding succeeds.
     */
    private fun updateInteractHelloId(id: String) {
        editHelloManager.bindInvite(
            this,
            id,
            object : ResultCallbackAdapter() {
                override fun onSuccess(
                    result: Any?,
                    cmd: String?,
                    requestCode: Int,
                    page: Int
                ) {
                    super.onSuccess(result, cmd, requestCode, page)
                    this@EditHelloHiActivity.showToast("设置成功")
                }
            })
    }

    override fun onNetChange(netType: Boolean?) {
        super.onNetChange(netType)
        // Only an explicit false triggers the offline view, and null is ignored. The retry
        // callback reloads the list.
        if (netType != null && !netType) {
            editHelloManager.showErrorView(
                this,
                0,
                0,
                mHelloContentList
            ) {
                getHelloList()
            }
        }
    }

}
