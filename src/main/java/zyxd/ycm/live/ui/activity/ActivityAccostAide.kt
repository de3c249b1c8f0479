/*
 * Sends a greeting from this screen to a list of target users, either as a recorded voice clip or
 * as a preset greeting picked in a dialog, and shows a list of greeted entries. An EventBus event
 * supplies the target ids and uid, and then the greeting config is fetched to pick the button
 * label. A finished recording reaches onCallback, which reports to the server and then sends one
 * sound message to each id. A dialog choice goes through the presenter and returns in
 * getquickAccostToUserSuccess. Both success paths mark matching entries, refresh the adapter and
 * rewrite CacheData.accost_msg, which initData parses back into the list.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.VoiceRecordController
import listener.HelloView
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.adapter.AccostAideAdapter as AccostAdapter
import app.util.AppConfig
import app.util.AppLog
import app.util.CommonUtils
import app.util.JsonUtil
import app.util.ToastUtils2
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.MyHelloContentCfg
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.QuickAccostUserResult
import com.jaltavel.baselibrary.bean.QuickAccostUserResultList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RefreshHello2
import com.jaltavel.baselibrary.utils.http.CallbackIntString
import app.dynamic.event.DynamicLikeUserList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.chat.PermissionRequester
import zyxd.fish.chat.data.bean.MsgCustomInfoBean
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HelloPresenter
import zyxd.ycm.live.ui.view.HelloDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.CustHelloListener
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.RecyclerViewAtViewPager2
import zyxd.ycm.live.utils.showToast
import java.util.Collections

/**
 * HelloView receives the presenter's results, and CallbackIntString lets recordVoiceMedia hand
 * finished recordings to onCallback after initData registers this activity.
 */
class ActivityAccostAide : BaseActivity(), HelloView, CallbackIntString {

    /**
     * Holds the greeting config from myHelloContentCfg, or null when the response was not a
     * MyHelloContentCfg; the button click returns early while it is null.
     */
    var userinfo: MyHelloContentCfg? = null
    /**
     * Reset to 1 on refresh and raised on load-more only while below totalPage; totalPage keeps
     * its starting value of 1 in this class, so load-more leaves currentPage unchanged.
     */
    private var currentPage = 1
    private var totalPage = 1  // 总页数
    private var mStartRecordY = 0f
    /**
     * When true, onCallback logs instead of sending; nothing in this class sets it.
     */
    private var mAudioCancel = false
    /**
     * Set to true on every recording callback and back to false when the clip is too short.
     */
    private var mAudioCancel2 = false
    private var mVolumeAnim: AnimationDrawable? = null
    /**
     * The same list instance is handed to the adapter, so the in-place edits and reversals below
     * show up after notifyDataSetChanged; initData fills it from the cache.
     */
    private var mRelationUsers: MutableList<QuickAccostUserResult> = mutableListOf()
    private val mHelloPresenter: HelloPresenter by lazy { HelloPresenter() }
    private val mAdapter: AccostAdapter by lazy { AccostAdapter(mRelationUsers) }
    /**
     * Target ids from the event. Until checkHomeHeart stores them this is null: reportUpdateChatV2
     * checks for that, but the dialog callback dereferences it with !!.
     */
    var userlist: List<Long>? = null
    var uid: String = ""
    private val recordVoiceMedia: VoiceRecordController by lazy { VoiceRecordController() }

    /**
     * Runs on the main thread. The ids and uid are stored only inside the block passed to
     * PermissionRequester, so the screen has no targets until that block runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkHomeHeart(accosteve: DynamicLikeUserList) {
        PermissionRequester.request(this, {
            userlist = accosteve.userList
            uid = accosteve.uid
            myHelloContentCfg()
        }, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Shows the overlay and the panel, then labels the button. The greeting-choice label appears
     * when any one of a1, b1 or c1 is non-empty, where a null list counts as empty; otherwise the
     * record label appears. For example, a1 empty and b1 of size 2 gives the choice label. The
     * click handler compares this text to pick its branch.
     */
    private fun myHelloContentCfg() {
        addDisposable(
            ApiRequests.getHelloContentConfig(-1, 1, object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, message: String, errCode: Int, page: Int) {
                    super.onSuccess(data, message, errCode, page)
                    // Null data returns before any view changes, so the overlay and panel stay
                    // hidden.
                    val userInfo = data ?: return
                    val aa = if (userInfo is MyHelloContentCfg) {
                        userInfo
                    } else {
                        null
                    }
                    AppLog.logDebug("自定义招呼列表--搭讪助手= $aa")
                    findViewById<TextView>(id.accost_bg).visibility = (View.VISIBLE)
                    findViewById<LinearLayout>(id.chat_lin2).visibility = (View.VISIBLE)
                    userinfo = aa
                    aa?.let {
                        if ((it.a1?.size ?: 0) > 0) {
                            findViewById<Button>(id.chat_voice_check).text = ("选择招呼")
                        } else if ((it.b1?.size ?: 0) > 0) {
                            findViewById<Button>(id.chat_voice_check).text = ("选择招呼")
                        } else if ((it.c1?.size ?: 0) > 0) {
                            findViewById<Button>(id.chat_voice_check).text = ("选择招呼")
                        } else {
                            findViewById<Button>(id.chat_voice_check)
                                .setText("去录制语音招呼")
                        }
                    } ?: let {
                        findViewById<Button>(id.chat_voice_check).text = ("去录制语音招呼")
                    }
                }
            })
        )
    }

    /**
     * Called from onCallback only for recordings longer than 1. The server is told about the
     * greeting first, and the IM messages go out only after it answers with errCode 0.
     */
    private fun reportUpdateChatV2(duration: Int, voicePath: String?) {

        if (userlist == null) {
            ToastUtils2.showMessage("打招呼的用户列表为空")
            return
        }
        ApiRequests.updateChat(
            Follow(
                CacheData.mUserId,
                userlist!!,
                uid
            ),
            object : ResultCallbackAdapter() {
                override fun onSuccess(data: Any?, message: String, errCode: Int, page: Int) {
                    super.onSuccess(data, message, errCode, page)
                    // A non-zero errCode returns before any change: the panel stays visible, no
                    // entry is marked and nothing is sent or cached.
                    if (errCode != 0) {
                        return
                    }

                    //开始发送
                    findViewById<TextView>(id.accost_bg).visibility = (View.GONE)
                    findViewById<LinearLayout>(id.chat_lin2).visibility = (View.GONE)


                    // Marks every entry whose e equals uid, so duplicate entries are all flagged.
                    mRelationUsers.forEach { user ->
                        if (user.e == uid) {
                            user.z = true
                        }
                    }
                    mAdapter.notifyDataSetChanged()

                    // One sound message is built and reused for every recipient; its cloud custom
                    // data carries the JSON of a bean with showVer 1.
                    val mAudioMsg = V2TIMManager.getMessageManager()
                        .createSoundMessage(voicePath, duration)

                    val snedMsgBean = MsgCustomInfoBean()
                    snedMsgBean.showVer = 1
                    mAudioMsg.cloudCustomData = JsonUtil.toJson(snedMsgBean)

                    // Each id is turned into a string receiver for a one-to-one send with an empty
                    // group id, priority 0 and no offline push info. The callback ignores
                    // progress, success and error alike.
                    userlist!!.forEach { userId ->
                        AppLog.logFlow("当前的录音文件地址,时长" + duration + "_" + userlist?.size + "_" + userId)
                        V2TIMManager.getMessageManager().sendMessage(
                            mAudioMsg,
                            AppUtil.toString(userId),
                            "",
                            0,
                            false,
                            null,
                            object : V2TIMSendCallback<V2TIMMessage> {
                                override fun onProgress(progress: Int) {
                                }

                                override fun onSuccess(message: V2TIMMessage?) {
                                }

                                override fun onError(code: Int, desc: String?) {
                                }
                            }
                        )
                    }

                    // 缓存为去掉首尾方括号、以逗号结尾的倒序 JSON 片段
                    val toJson = Gson().toJson(mRelationUsers)
                    Collections.reverse(mRelationUsers)
                    val reversedJson = Gson().toJson(mRelationUsers)
                    // Reversing the list does not change the length of its JSON, so the length of
                    // toJson also fits reversedJson. Dropping the first and last character strips the
                    // array brackets, and the trailing comma lets initData cut one character and
                    // wrap the rest back into an array. For example, the text "[{A},{B}]" is
                    // cached as "{A},{B},".
                    CacheData.accost_msg = reversedJson.substring(1, toJson.length - 1) + ","
                    Collections.reverse(mRelationUsers)
                    // Tells other code reading AppConfig that the greeted list has changed.
                    AppConfig.accostChanged = true
                    ToastUtils2.showMessage("招呼已发出，请静候佳音")
                    findViewById<TextView>(id.accost_bg).visibility = (View.GONE)
                    findViewById<LinearLayout>(id.chat_lin2).visibility = (View.GONE)

                }
            })
    }

    /**
     * Posts to the UI thread, so the recorder may call it from any thread; it stops the volume
     * animation if one is set and hides the recording overlay.
     */
    private fun stopRecording() {
        runOnUiThread {
            mVolumeAnim?.stop()
            findViewById<RelativeLayout>(id.mRecordingGroup).visibility = (View.GONE)
        }
    }

    private fun cancelRecording() {

    }

    private fun stopAbnormally(event: Int) {

    }

    /**
     * Only type 1 is handled, and any other value changes nothing. An empty list shows the
     * placeholder with its text and icon and hides its button; a non-empty list hides the
     * placeholder. The ?.let calls skip views that are not found.
     */
    private fun showErrorView(footerViewShowType: Int) {
        if (footerViewShowType == 1) {
            if (mRelationUsers.size <= 0) {
                findViewById<LinearLayout>(id.nullLl)?.let {
                    it.visibility = (View.VISIBLE)
                }
                findViewById<TextView>(id.nullTip)?.let {
                    it.text = (CommonUtils.getStringById(R.string.accost_null))
                }
                findViewById<ImageView>(id.nullIcon)?.let {
                    it.setImageResource(R.mipmap.tccl_lib_icon_null_chat_close)
                }
                findViewById<TextView>(id.nullBtn)?.let {
                    it.visibility = (View.GONE)
                }
            } else {
                findViewById<LinearLayout>(id.nullLl)?.let {
                    it.visibility = (View.GONE)
                }
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_accost__aide
    }

    override fun start() {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorCode: Int, failCode: Int, errorMsg: String) {
    }

    /**
     * Shows the server's message to the user as a toast.
     */
    override fun showServerError(errorCode: Int, errorMsg: String) {
        showToast(errorMsg)
    }

    override fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {
    }

    override fun getmyHelloContentListSuccess(userInfo: HelloContentList) {
    }

    override fun getaddHelloContentSuccess() {
    }

    override fun geteditHelloContentSuccess(userInfo: RefreshHello) {
    }

    override fun getdelHelloContentSuccess(userInfo: RefreshHello) {
    }

    override fun followOther(code: Long) {
    }

    override fun getuploadVoiceSignSuccess(userInfo: RefreshHello2) {
    }

    override fun sureExitRoom() {
    }

    /**
     * Success path for a greeting chosen in the dialog. It marks entries and writes the cache in
     * the same format as reportUpdateChatV2, but it leaves the panel alone because the click
     * already hid it.
     */
    override fun getquickAccostToUserSuccess() {
        showToast("招呼已发出，请静候佳音")
        AppLog.logDebugTagged("搭讪助手--女--recordComplete", "搭讪成功111" + CacheData.accost_msg)
        AppConfig.accostChanged = true
        mRelationUsers.forEach { user ->
            if (user.e == uid) {
                user.z = true
            }
        }
        val toJson = Gson().toJson(mRelationUsers)

        // 缓存为去掉首尾方括号、以逗号结尾的倒序 JSON 片段
        Collections.reverse(mRelationUsers)
        val reversedJson = Gson().toJson(mRelationUsers)
        // This uses the same cache format as reportUpdateChatV2. toJson and reversedJson have the same
        // length because they hold the same elements in a different order.
        CacheData.accost_msg = reversedJson.substring(1, toJson.length - 1) + ","
        Collections.reverse(mRelationUsers)

        AppLog.logDebugTagged("搭讪助手--女--recordComplete", "搭讪成功2222" + toJson)
        mAdapter.notifyDataSetChanged()

        AppLog.logDebugTagged("搭讪助手--女--recordComplete", "搭讪成功333" + CacheData.accost_msg)
    }

    /**
     * Attaches the presenter, binds the recorder with this activity as its callback and clears
     * accost_num before reading the cache.
     */
    override fun initData() {
        mHelloPresenter.attachView(this)
        recordVoiceMedia.setResultCallback(this)
        recordVoiceMedia.bindRecordButton(this)
        CacheData.accost_num = 0
        if (!TextUtils.isEmpty(CacheData.accost_msg)) {
            // The isEmpty check guards this substring. Dropping the trailing comma and wrapping
            // the rest turns "{A},{B}," into {"a":[{A},{B}]}, which Gson parses into
            // QuickAccostUserResultList.
            val accostMsg = CacheData.accost_msg.substring(0, CacheData.accost_msg.length - 1)
            val toJsonString = "{\"a\":[" + accostMsg + "]}"

            AppLog.logDebugTagged("搭讪助手--女--Accost页面--getQuickAccostUser", "数据=    " + toJsonString)
            val cachedUsers = Gson().fromJson(toJsonString, QuickAccostUserResultList::class.java)
            // The cache is stored reversed, so reversing again restores the display order.
            Collections.reverse(cachedUsers.a)

            AppLog.logDebugTagged(
                "搭讪助手--女--Accost页面--accost_msg3.a= " + cachedUsers.a,
                "mRelationUsers.size= " + mRelationUsers.size,
            )
            // Entries whose c list is empty are dropped, and only the rest reach the adapter's
            // list.
            cachedUsers.a.forEach { bean ->
                if (bean.c.size > 0) {
                    mRelationUsers.add(bean)
                    AppLog.logDebug("搭讪助手--女--Accost页面--mRelationUsers.size = " + mRelationUsers.size)
                }
            }

            // Both branches end in showErrorView(1), so an empty or missing cache shows the
            // placeholder.
            showErrorView(1)

        } else {
            showErrorView(1)
        }
    }

    override fun initView() {
        //初始化toolbar
        AppUtil.initBackView(this, "上线通知", 0, true, null)
        // A vertical linear layout backed by the shared list; fixed size is set because adapter
        // changes do not change the view's own size.
        findViewById<RecyclerViewAtViewPager2>(id.rcl_anchor).run {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }
        // Tapping the overlay hides both the overlay and the panel without sending anything.
        findViewById<TextView>(id.accost_bg).setOnClickListener {
            findViewById<TextView>(id.accost_bg).visibility = (View.GONE)
            findViewById<LinearLayout>(id.chat_lin2).visibility = (View.GONE)
        }

        // 刷新监听
        findViewById<SmartRefreshLayout>(id.smart_refresh).run {
            // A refresh resets the page and ends the spinner after 500 ms without reloading any
            // data.
            setOnRefreshListener {
                AppLog.logDebugTagged("999999999", "刷新中")
                currentPage = 1
                it.finishRefresh(500)
            }
            setOnLoadMoreListener {
                if (currentPage < totalPage) {
                    currentPage++
                }
                it.finishLoadMore(500)
            }
        }
        // The panel is hidden first. The branch then depends on the label set in
        // myHelloContentCfg: the choice label opens the dialog if the config has loaded, and any
        // other label opens the greeting editor.
        findViewById<Button>(id.chat_voice_check).setOnClickListener {
            findViewById<TextView>(id.accost_bg).visibility = (View.GONE)
            findViewById<LinearLayout>(id.chat_lin2).visibility = (View.GONE)
            if (findViewById<Button>(id.chat_voice_check).text == "选择招呼") {
                userinfo ?: return@setOnClickListener
                // The chosen ids go to the presenter together with uid and userlist, which
                // checkHomeHeart must already have set, since !! throws otherwise. The result
                // arrives in getquickAccostToUserSuccess.
                HelloDialog().show(this@ActivityAccostAide, userinfo!!, object : CustHelloListener {
                    override fun SendMessage2(id: String, textid: String, photoId: String) {
                        mHelloPresenter.quickAccostToUser(
                            QuickAccostToUserRequest(
                                CacheData.mUserId,
                                uid,
                                userlist!!,
                                textid,
                                id,
                                photoId
                            )
                        )
                    }
                })
            } else {
                MFGT.gotoEditHelloAt(this)
            }
        }
        AppLog.logDebugTagged(
            "getQuickAccostUser",
            "数据解析" + Gson().toJson(mRelationUsers)
        )
    }

    /**
     * Resets the recorder when the screen is destroyed so that it does not keep its recording
     * state.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (recordVoiceMedia != null) {
            recordVoiceMedia.reset()
        }
    }

    /**
     * An empty path returns after the flag is set. Otherwise a duration above 1 is reported and
     * sent. For example, 2 goes to reportUpdateChatV2, while 1 or 0 shows the too-short toast and
     * clears mAudioCancel2.
     */
    override fun onCallback(duration: Int, path: String?) {
        mAudioCancel2 = true
        AppLog.logFlow("当前的录音文件地址,时长$duration" + "_" + path)
        if (TextUtils.isEmpty(path)) return
        if (mAudioCancel) {
            AppLog.logDebugTagged("recordComplete", "搭讪失败")
        } else {
            if (duration > 1) {
                reportUpdateChatV2(duration, path)
            } else {
                mAudioCancel2 = false
                showToast("录音太短")
            }
        }
    }
}
