/*
 * Lets the user set a remark name for another user whose id, nickname and current remark arrive as
 * intent extras. The edit field shows a live length counter and a clear button. It is prefilled
 * from UserRemarkCache, or else shows the original nickname as a hint. Saving goes through
 * updateRemarkName, which starts deleting the Tencent IM friend entry for that user and posts the
 * remark to the server through ApiRequests.setFriendRemark; success broadcasts RemarkChangedEvent
 * and closes the screen. checkRemarkNicknameSuccess takes a longer route: it queries the IM friend
 * relation in checkFriend first, and both of that query's outcomes end in updateRemarkName.
 */
package zyxd.ycm.live.ui.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.dynamic.event.RemarkNickEvent
import event.RemarkChangedEvent
import app.filter.UserRemarkCache
import app.request.ApiRequests
import app.request.ResultCallbackAdapter
import app.ui.singleClick
import app.ui.toggleGone
import app.util.AppLog
import app.util.CommonUtils
import com.tcchangliao.yikuo.R
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.base.LoadingView
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.PayData
import com.jaltavel.baselibrary.bean.RefreshHello
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.EtcPresenter
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

class ActivityRemark : BaseActivity() ,LoadingView{
    /**
     * The target user's id as text; updateRemarkName parses it and does nothing unless it is a
     * positive number.
     */
    var userid = ""
    var name = ""
    var remarkname = ""
    private val TAG = "备注昵称："
    /**
     * Created on first use; initView attaches this screen to it as its view before anything else.
     */
    private val mPresenter: EtcPresenter by lazy {
        EtcPresenter()
    }
    override fun initView() {
        mPresenter.attachView(this)
        // Any extra that is absent keeps its empty-string default.
        try {
            intent.getStringExtra("userid")?.let { userid = it }
            intent.getStringExtra("name")?.let { name = it }
            intent.getStringExtra("remarkname")?.let { remarkname = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(id.remark_back).setOnClickListener {
            // With type "1", going back reopens this user's profile before closing; any other type
            // just closes.
            if (intent.getStringExtra("type") == "1" && !TextUtils.isEmpty(userid)) {
                MFGT.gotoUserInfoActivity(this@ActivityRemark, userid.toLong())
            }
            finish()
        }

        findViewById<ImageView>(id.remark_close_text).setOnClickListener {
            findViewById<EditText>(id.remark_edit).setText("")
        }

        findViewById<EditText>(id.remark_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                try {
                    val length = editable?.length ?: 0
                    // Three typed characters show "3/10"; this listener only displays the count
                    // and limits nothing.
                    val sss = "$length/10"
                    findViewById<TextView>(id.remark_textend)?.text = sss
                    // Hides the clear button while the field is empty and shows it once text
                    // exists.
                    findViewById<ImageView>(id.remark_close_text)?.toggleGone(length == 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Tapping save skips the friend check and goes straight to updateRemarkName.
        findViewById<TextView>(id.remark_next)?.singleClick {
            updateRemarkName()
        }

        // A cached remark becomes editable text, while the original nickname is only a hint, so
        // saving without typing sends an empty remark.
        val cachedRemark = UserRemarkCache.getRemarkName(userid)
        if (!TextUtils.isEmpty(cachedRemark)){
            findViewById<EditText>(id.remark_edit).setText(cachedRemark)
        }else {
            findViewById<EditText>(id.remark_edit).hint= name
        }
        findViewById<TextView>(id.remark_name2).text = "原昵称：$name"
    }


    /**
     * 设置备注昵称
     *
     */
    fun checkRemarkNicknameSuccess(payData: RefreshHello) {
        // A non-zero code shows the server message and stops; code 0 goes on to checkFriend, which
        // ends by saving the remark.
        if (payData.code != 0) {
            showToast(payData.msg)
        } else {
            checkFriend()
        }
    }
    private fun setFriendInfo() {
        val info = V2TIMFriendInfo()
        info.userID = userid

        info.friendRemark = findViewById<EditText>(id.remark_edit).text.toString()
        AppLog.logDebugTagged(TAG,"添加好友关系参数= $info")
        V2TIMManager.getFriendshipManager()
            .setFriendInfo(info, object : V2TIMCallback {
                override fun onError(code: Int, desc: String?) {
                    AppLog.logDebugTagged(TAG, "已经是好友设置好友备注昵称失败--p0= $code--p1= $desc")
                    this@ActivityRemark.showToast("修改失败")
                }

                override fun onSuccess() {
                    AppLog.logDebugTagged(TAG, "已经是好友设置好友备注昵称成功")
                    this@ActivityRemark.showToast("昵称备注成功")
                    if (intent.getStringExtra("type") == "1") {
                        MFGT.gotoUserInfoActivity(this@ActivityRemark, userid.toLong())
                    } else {
                        EventBus.getDefault().post(RemarkNickEvent(findViewById<EditText>(id.remark_edit).text.toString()))
                    }
                    finish()
                }
            })
    }

    /**
     * 添加好友关系，顺便设置备注昵称
     */
    private fun addFriend() {
        val v2TIMFriendAddApplication =
            V2TIMFriendAddApplication(CacheData.mUserId.toString())
        v2TIMFriendAddApplication.userID = userid
        v2TIMFriendAddApplication.friendRemark = findViewById<EditText>(id.remark_edit).text.toString()
        AppLog.logDebugTagged(TAG,"添加好友关系参数= $v2TIMFriendAddApplication")
        V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication,
            object : V2TIMValueCallback<V2TIMFriendOperationResult> {
                override fun onError(code: Int, desc: String?) {
                    AppLog.logDebugTagged(TAG, "添加好友关系顺便备注昵称失败：p0= $code--p1= $desc")
                }

                override fun onSuccess(result: V2TIMFriendOperationResult?) {
                    AppLog.logDebugTagged(TAG, "添加好友关系顺便备注昵称成功：$result")
                    this@ActivityRemark.showToast("昵称备注成功")
                    if (intent.getStringExtra("type") == "1") {
                        MFGT.gotoUserInfoActivity(this@ActivityRemark, userid.toLong())
                    } else {
                        EventBus.getDefault().post(RemarkNickEvent(findViewById<EditText>(id.remark_edit).text.toString()))
                    }
                    finish()
                }
            })
    }

    /**
     * 检查好友状态
     */
    private fun checkFriend() {
        AppLog.logDebugTagged(TAG, "检查好友关系参数--${listOf(userid)}")
        // The friend check is asynchronous, and each of its callbacks below ends in
        // updateRemarkName.
        V2TIMManager.getFriendshipManager()
            .checkFriend(
                listOf(userid),
                1,
                object : V2TIMValueCallback<List<V2TIMFriendCheckResult>> {
                    override fun onError(code: Int, desc: String?) {
                        AppLog.logDebugTagged(TAG, "检查好友关系失败：p0= $code--p1= $desc")
                        // A failed check does not block the save; the remark is still sent.
                        updateRemarkName()
                    }

                    override fun onSuccess(results: List<V2TIMFriendCheckResult>) {
                        AppLog.logDebugTagged(TAG, "检查好友关系成功：$results")
                        for (result in results) {
                            // Null entries in the result list are skipped.
                            if (result == null) continue
                            val resultType = result.resultType
                            AppLog.logDebugTagged(
                                TAG,
                                "检查好友关系成功--resultType= $resultType--resultUserID= ${result.userID}"
                            )
                            AppLog.logDebugTagged(
                                TAG,
                                "检查好友关系成功--resultCode= ${result.resultCode}--resultInfo= ${result.resultInfo}"
                            )
                            // Result type 0 triggers nothing; type 1 starts a friend deletion
                            // before the remark is saved.
                            if (resultType == 0) {

                            } else if (resultType == 1) {
                                removeFriend()
                            }
                        }
                        // Called once after the loop, whatever the number of results, including an
                        // empty list.
                        updateRemarkName()
                    }
                })
    }

    /**
     * 删除好友关系
     */
    private fun removeFriend() {
        // Without a user id there is nothing to delete, so no IM call is made.
        if (TextUtils.isEmpty(userid)) return
        // The outcome is only logged, and no caller waits for it, so the remark save goes ahead
        // whether or not the deletion succeeds.
        V2TIMManager.getFriendshipManager().deleteFromFriendList(arrayListOf(
            userid
        ), 2,
            object : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
                override fun onError(code: Int, desc: String?) {
                    AppLog.logDebugTagged(TAG, "删除好友关系失败：p0= $code--p1= $desc")
                }

                override fun onSuccess(results: List<V2TIMFriendOperationResult>?) {
                    AppLog.logDebugTagged(TAG, "删除好友关系成功")
                }
            })
    }

    fun updateRemarkName() {
        // Ids like "0", or any value that does not parse above 0, return below with no request and
        // no message to the user.
        val intUserId =  CommonUtils.parseLongSafe(userid)
        if (intUserId <=0){
            return
        }
        // Starts the IM deletion without waiting for it; the server request below runs at the same
        // time.
        removeFriend()
        // Sends the field's current text, which may be empty.
        ApiRequests.setFriendRemark(intUserId,findViewById<EditText>(id.remark_edit).text.toString(),object : ResultCallbackAdapter(){
            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                // On failure the screen stays open so the user can retry.
                this@ActivityRemark.showToast(msg)
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                // Other screens listening for RemarkChangedEvent are notified before this screen
                // closes.
                EventBus.getDefault().post(RemarkChangedEvent())
                this@ActivityRemark.showToast("设置成功")
                finish()
            }
        })
    }

    override fun initData() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_remark
    }

    /**
     * The LoadingView callbacks are left empty, so presenter loading and error states change
     * nothing on this screen.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(errorCode: Int, requestCode: Int, msg: String) {
    }


    fun paySuccess2(payData: HttpResult<PayData>) {
    }

    override fun start() {

    }


}
