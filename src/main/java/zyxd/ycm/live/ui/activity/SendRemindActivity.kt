/*
 * Lets the user pick up to remindMax friends to remind from a friend list passed in through the
 * intent, and returns the picks to the caller. The list arrives as a serializable extra and is
 * copied into mRemindUsers, which the adapter shows. Each tap flips an item's isChose flag.
 * DynamicPublisher.getChosenUsers then derives the chosen subset, which drives both the counter on
 * the finish button and the limit check. Only the finish button sets a result, code 20001 with the
 * chosen list; cancel and back close without one. An empty view appears when there is nothing to
 * pick, with an error variant when the network is down.
 */
package zyxd.ycm.live.ui.activity

import app.chat.DynamicPublisher

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.adapter.SendRemindAdapter

import app.util.AppLog
import app.util.NetworkChecker
import app.util.ToastUtils2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.SendRemind

import java.io.Serializable

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BaseActivity

class SendRemindActivity : BaseActivity() {

    private val TAG: String = "提醒谁看页面_"
    /**
     * The adapter shares this list, and each item's isChose field holds its selection state.
     */
    private var mRemindUsers = mutableListOf<SendRemind>()

    //    最大提醒数量：可设置，默认3
    var remindMax: Int = 3
    private val mAdapter: SendRemindAdapter by lazy {
        SendRemindAdapter(mRemindUsers)
    }

    private val uploadManager by lazy {
        DynamicPublisher()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.tccl_activity_send_remind
    }

    override fun start() {}
    override fun onBackPressed() {
        super.onBackPressed()
        backClick(false)
    }

    /**
     * The chosen list is recomputed from the isChose flags at call time, so it reflects every tap
     * so far. With isFinish false it is only logged, and the activity closes without a result.
     */
    private fun backClick(isFinish: Boolean) {
        //从好友列表中获取选中的数据List<SendRemind>
        val list = uploadManager.getChosenUsers(mRemindUsers)
        AppLog.logDebug("${TAG}回传值列表= ${list.size}")
        if (isFinish) {
            setResult(list)
            finish()
        } else {
            finish()
        }
    }

    override fun initView() {
        // An extra that is not a list leaves remindT null, so the screen opens empty and shows the
        // empty view. The cast does not check element types.
        val remindList = intent?.getSerializableExtra("Friend_list")
        var remindT: MutableList<SendRemind>? = null
        if (remindList is MutableList<*>) {
            remindT = remindList as MutableList<SendRemind>
        }

        mRemindUsers.clear()
        if (remindT != null) {
            mRemindUsers.addAll(remindT)
        }
        mAdapter.notifyDataSetChanged()
        // Type 1 selects the plain no-data view, while showErrorView(0) selects the network error
        // view.
        showErrorView(1)

        initTopBack()
        initRemindRl()
    }

    private fun initTopBack() {
        findViewById<TextView>(LiveR.id.remindCancel).setOnClickListener { backClick(false) }
        // Sets the initial counter, for example "(1/3)" when one friend passed in is already
        // marked chosen.
        val list = uploadManager.getChosenUsers(mRemindUsers)
        updateFishView(list, true)
        findViewById<TextView>(LiveR.id.remindFinishBtn).setOnClickListener { backClick(true) }
    }

    private fun initRemindRl() {
        val remindRl = findViewById<RecyclerView>(LiveR.id.sendRemindRl)
        remindRl.run {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@SendRemindActivity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }

        // The flag is flipped before the chosen count is recomputed, so the limit check sees the
        // new state. With remindMax 3 and three friends chosen, a fourth tap counts 4, reverts
        // that item and shows a toast. The counter and the adapter are left unchanged in that
        // case.
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, v: View, position: Int ->
            mRemindUsers[position].isChose = !mRemindUsers[position].isChose
            val list = uploadManager.getChosenUsers(mRemindUsers)
            AppLog.logDebug("${TAG}选中的提醒用户列表= $list" + "__size= ${list?.size}")
            updateFishView(list, false)
            if (list.size > remindMax) {
                mRemindUsers[position].isChose = false
                ToastUtils2.showMessage("最多只能提醒" + remindMax + "个好友哦")
            } else {
                findViewById<TextView>(LiveR.id.remindFinishBtn).text =
                    "完成(${list.size}/$remindMax)"
                mAdapter.notifyDataSetChanged()
            }
        }


    }

    private fun updateFishView(list: MutableList<SendRemind>, isFirst: Boolean) {
        if (isFirst) {
            findViewById<TextView>(LiveR.id.remindFinishBtn).text =
                "完成(${list.size}/$remindMax)"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showErrorView(type: Int) {
        if (type == 1) {
            if (mRemindUsers.size <= 0) {
                findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(LiveR.id.nullTip)?.text = getString(R.string.remind_null)
                findViewById<ImageView>(LiveR.id.nullIcon)?.setImageResource(R.mipmap.tccl_lib_icon_null_chat_friend)
                findViewById<TextView>(LiveR.id.nullBtn)?.visibility = View.GONE

            } else {
//                有数据：
                findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.GONE
            }

        } else {
            //有错误
            //网络异常
            //会出现没有数据
            if (mRemindUsers.size <= 0) {
                AppLog.logDebug("${TAG}网络情况--无网--列表没数据= ${mRemindUsers.size}")

                findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(LiveR.id.nullTip)?.text = getString(R.string.error_null)
                findViewById<ImageView>(LiveR.id.nullIcon)?.setImageResource(R.mipmap.tccl_lib_icon_null_chat_friend)
                findViewById<TextView>(LiveR.id.nullBtn).visibility = View.VISIBLE
                findViewById<TextView>(LiveR.id.nullBtn)?.text = getString(R.string.error_btn)
                findViewById<TextView>(LiveR.id.nullBtn)?.setOnClickListener {
                    AppLog.logDebug("${TAG}点击重试")
//                    重试的时候，需要判断是数据异常还是网络异常
                    if (!NetworkChecker.helper.isNetworkUp(this)) {
                        ToastUtils2.showMessage(getString(R.string.no_network_toast))
                    } else {
                        ToastUtils2.showMessage("数据异常，请返回上一页面重新操作")
                    }
                }
            } else {
//                有数据：
                findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.GONE
            }


        }


    }

    /**
     * Wraps the list as the "remind_list" extra under result code 20001, which the caller has to
     * match. The cast to Serializable depends on the runtime list type being serializable.
     */
    private fun setResult(remindList: MutableList<SendRemind>) {
        val remindListIntent = Intent()
        remindListIntent.putExtra("remind_list", remindList as Serializable)
        setResult(20001, remindListIntent)
        AppLog.logDebug("${TAG}回传值= ${remindList.size}")
    }

    /**
     * Only a loss of network changes the screen; regaining it just logs.
     */
    override fun onNetChange(netWorkAble: Boolean) {
        AppLog.logDebug("${TAG}网络情况= $netWorkAble")
        if (netWorkAble) {
            AppLog.logDebug("${TAG}网络情况--有网= $netWorkAble")
        } else {
            AppLog.logDebug("${TAG}网络情况--无网= $netWorkAble")
            showErrorView(0)
        }
    }

    /**
     * Shows the error variant at startup if there is no network at that moment.
     */
    override fun initData() {
        if (!NetworkChecker.helper.isNetworkUp(this)) {
            showErrorView(0)
        }
    }
}
