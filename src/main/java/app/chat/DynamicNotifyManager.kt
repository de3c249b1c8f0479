/*
 * Manages the interaction-notification screen: it merges newly loaded notification pages into the
 * shown list, hides the comment input, opens a notification's post detail, and toggles the
 * empty-state and error views. The empty and error states share the views nullLl, nullTip,
 * nullIcon and nullBtn. showErrorView chooses among them from the load result type and whether the
 * list has data, and picks the empty text with getNullTip. Its retry button calls retryOnClick,
 * which checks the network before it asks the caller's UpdateCallback to reload. One shared
 * instance is reached through getInstance, and it also exposes a userMoney value that only this
 * class can set.
 */
package app.chat

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.manager.SoftKeyboardManager
import app.util.AppLog
import app.util.CommonUtils
import app.util.NetworkChecker
import app.util.ToastUtils2

import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.UserMoney

import app.callback.UpdateCallback

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.ui.activity.DynamicNotifyImpl
import zyxd.ycm.live.utils.MFGT

class DynamicNotifyManager private constructor() : DynamicNotifyImpl {

    var userMoney: UserMoney? = null
        private set

    override fun getDedList(allList: MutableList<DynamicNotifyMsg>, newList: List<DynamicNotifyMsg>): MutableList<DynamicNotifyMsg> {
        // The snapshot of the current list is what each new message is checked against, so
        // messages appended during this call are not compared with one another, and two items with
        // the same n inside newList are both kept.
        val existing = ArrayList<DynamicNotifyMsg>(allList)
        AppLog.logDebug("DynamicNotifyManager_去重__总列表= ${allList.size}")
        AppLog.logDebug("DynamicNotifyManager_去重__加载新增的列表= ${newList.size}__列表= $newList")
        AppLog.logDebug("DynamicNotifyManager_去重__new的列表= ${existing.size}")
        // The merge works in place: allList itself grows and is returned. For example, existing n
        // values "a","b" with new "b","c" give a,b,c.
        newList.forEach { newMsg ->
            var addBean = true
            for (old in existing) {
                // TextUtils.equals also counts two null ids as equal, so a new message with a null
                // n is dropped if any existing one has a null n.
                if (TextUtils.equals(newMsg.n, old.n)) {
                    addBean = false
                    AppLog.logDebug("DynamicNotifyManager_去重__id相同= ${newMsg.n}原数据id= ${old.n}")
                    break
                }
            }
            if (addBean) {
                allList.add(newMsg)
            }
        }
        AppLog.logDebug("DynamicNotifyManager_去重__最终得到的列表= ${allList.size}")
        return allList
    }

    override fun hideInputView(activity: Activity?) {
        if (activity == null) {
            return
        }
        // A missing view makes the calls below throw, and the catch swallows that, so the method
        // never fails to its caller.
        try {
            val commentInputParent = activity.findViewById<LinearLayout>(R.id.dynamicCommentInputParent)
            val commentInput = activity.findViewById<EditText>(R.id.dynamicCommentInput)
            //虚拟键盘
            if (SoftKeyboardManager.isShowPending()) {
                SoftKeyboardManager.hideKeyboard(activity, commentInput)
            }
            //隐藏评论View
            commentInputParent.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun jumpToDynamicDetailAt(activity: Activity?, list: MutableList<DynamicNotifyMsg>, pos: Int) {
        // A true j marks the post as deleted, so the method shows a toast instead of opening it.
        // pos must be a valid index into list.
        if (list[pos].j) {
            ToastUtils2.showMessage("该动态已被删除")
            return
        }
        AppLog.logDebug("DynamicNotifyManager_跳转动态详情页：pos= ${pos}__数据= ${list[pos]}")
        MFGT.gotoDynamicDetailAt(activity, list[pos].k, list[pos].q)
    }

    /**
     * Maps the tab to its empty-list text: 0 likes, 1 comments, 2 mentions, and any other value
     * the energy text. A null activity gives an empty string.
     */
    private fun getNullTip(activity: Activity?, dynamicTabType: Int): String {
        if (activity == null) {
            return ""
        }
        return when (dynamicTabType) {
            0 -> CommonUtils.getStringById(R.string.notify_like_null)
            1 -> CommonUtils.getStringById(R.string.notify_comment_null)
            2 -> CommonUtils.getStringById(R.string.notify_ait_null)
            else -> CommonUtils.getStringById(R.string.dynamic_energy_null)
        }
    }

    /**
     * dynamicTabType 动态tab类型：0、收到的赞 1、收到的评论 2、@我的
     */
    override fun showErrorView(activity: Activity?, type: Int, dataList: List<DynamicNotifyMsg>, dynamicTabType: Int, callback: UpdateCallback?) {
        if (activity == null) {
            return
        }
        // Type 1 is a normal load. Here an empty list shows the tab-specific empty tip with no
        // retry button, and a non-empty list hides the empty view.
        if (type == 1) {//互动通知列表正常显示
            if (dataList.isNotEmpty()) {
                activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.GONE
            } else {
                AppLog.logDebug("DynamicNotifyManager_互动通知列表数据为空：--${dataList.size}")
                activity.findViewById<TextView>(LiveR.id.nullTip)?.text = getNullTip(activity, dynamicTabType)
                activity.findViewById<ImageView>(LiveR.id.nullIcon)?.setImageResource(R.mipmap.tccl_lib_icon_null_home_empty)
                activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.VISIBLE
                activity.findViewById<TextView>(LiveR.id.nullBtn)?.visibility = View.GONE
            }
            return
        }
        // Any other type is treated as a failed load. Only an empty list shows the generic error
        // text and a visible retry button. If the list already has items, they stay on screen and
        // the error view is hidden.
        if (dataList.isEmpty()) {
            AppLog.logDebug("DynamicNotifyManager_互动通--网络情况--无网--列表没数据= ${dataList.size}")
            activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.VISIBLE
            activity.findViewById<TextView>(LiveR.id.nullTip)?.text = CommonUtils.getStringById(R.string.error_null)
            activity.findViewById<ImageView>(LiveR.id.nullIcon)?.setImageResource(R.mipmap.tccl_lib_icon_null_home_empty)
            activity.findViewById<TextView>(LiveR.id.nullBtn)?.visibility = View.VISIBLE
            activity.findViewById<TextView>(LiveR.id.nullBtn)?.text = CommonUtils.getStringById(R.string.error_btn)
            // Each call replaces the click listener, so the latest callback is the one invoked.
            activity.findViewById<TextView>(LiveR.id.nullBtn)?.setOnClickListener { view -> retryOnClick(callback, view) }
        } else {
            activity.findViewById<LinearLayout>(LiveR.id.nullLl)?.visibility = View.GONE
        }
    }

    private fun retryOnClick(callback: UpdateCallback?, view: View) {
        AppLog.logDebug("DynamicNotifyManager_点击重试--网络情况--${!NetworkChecker.hasInternetCapability()}")
        // A retry with no network only shows a toast. Otherwise the caller is asked to reload with
        // the value 1.
        if (!NetworkChecker.hasInternetCapability()) {
            ToastUtils2.showMessage(CommonUtils.getStringById(R.string.no_network_toast))
        } else {
            callback?.onUpdate(1)
        }
    }

    companion object {

        private var instance: DynamicNotifyManager? = null

        /**
         * Creates the instance on first use and returns the same one after that.
         */
        fun getInstance(): DynamicNotifyManager? {
            if (instance == null) {
                synchronized(DynamicNotifyManager::class.java) {
                    instance = DynamicNotifyManager()
                }
            }
            return instance
        }
    }
}
