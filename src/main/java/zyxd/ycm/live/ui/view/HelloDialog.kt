/*
 * Builds and runs a three-tab greeting picker dialog. show() first closes any earlier dialog, then
 * inflates one of two layouts depending on AppConfig.isFeatureTwoEnabled(), wires the close, tab
 * and send clicks, and opens on the first tab. Each tab click restyles the tab headers through
 * updateTabs and rebinds the one shared RecyclerView to a list from the config, or swaps it for a
 * jump prompt when that list is empty. Item clicks change the list items in place, and
 * updateSendButton then asks choiceStore for chosen ids from those same lists to fade or restore
 * the send button. onSendClick passes the chosen ids of all three lists to the listener and closes
 * the dialog.
 */
package zyxd.ycm.live.ui.view

import app.ui.adapter.CustomHelloAdapter
import app.ui.adapter.HelloDialogPhotoAdapter
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConfig
import app.chat.EditHelloManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tcchangliao.yikuo.R
import com.jaltavel.baselibrary.bean.MyHelloContentCfg
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import recyclerview.decoration.DividerDecoration
import app.dialog.CommonDialog
import app.manager.DialogManager
import app.ui.None
import app.ui.Some
import app.ui.setBold
import app.ui.setNormal
import app.ui.setVisible
import app.util.AppLog
import app.util.CommonUtils
import app.util.ToastUtils2
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.CustHelloListener
import zyxd.ycm.live.utils.MFGT

class HelloDialog {
    private val logTag = "自定义招呼弹框"
    /**
     * Holds the dialog now on screen. It is replaced on each show() and cleared by
     * dismissPrevious, and every handler reads it when the click happens rather than holding its
     * own copy.
     */
    private var dialog: CommonDialog? = null
    /**
     * Shared by onSendClick and updateSendButton to get chosen ids out of the config lists.
     */
    private val choiceStore = EditHelloManager()
    /**
     * Kept from the last show() call because updateSendButton takes no arguments and is also
     * called from item clicks.
     */
    private var helloConfig: MyHelloContentCfg? = null

    fun getDialog(): CommonDialog? = dialog

    fun dismiss() {
        DialogManager.getInstance().dismissDialog(dialog)
    }

    fun show(context: Activity, helloList: MyHelloContentCfg, liveRoomListener: CustHelloListener){
        // Returns here when the activity is no longer running. Any earlier dialog has already been
        // closed by then, so nothing is shown on top of a finishing activity.
        if (!dismissPrevious(context)) return

        helloConfig = helloList

        val layout = getLayoutRes()

        val builder = CommonDialog.CustomDialogBuilder(context)
            .setLayout(layout)
            .setOnClickListener(R.id.helloDialogClose) { onCloseClick(it) }
            .setOnClickListener(R.id.helloDialogLl1) { onVoiceClick(context, helloList, it) }
            .setOnClickListener(R.id.helloDialogLl2) { onTextClick(context, helloList, it) }
            .setOnClickListener(R.id.helloDialogLl3) { onPhotoClick(context, helloList, it) }
            .setOnClickListener(R.id.helloDialogSend) { onSendClick(helloList, liveRoomListener, it) }
            .setCancelable(true)

        // With the feature off, the dialog is anchored to the bottom and spans the full width.
        // With it on, the builder's default placement is kept and the close button is made visible
        // after showing.
        if (!AppConfig.isFeatureTwoEnabled()) {
            builder.fromBottom().fullWidth()
        }

        dialog = builder.show()

        // Starts on tab 1 with its list, the same state a click on the first tab produces.
        updateTabs(1, dialog, context)
        showVoiceList(helloList, dialog, context)

        if (AppConfig.isFeatureTwoEnabled()) {
            setVisible(dialog?.findViewById<View>(R.id.helloDialogClose))
        }

        // Must run after the dialog is assigned, because it looks the send view up through dialog.
        // Called earlier, it would find no view and leave the alpha unchanged.
        updateSendButton()
    }

    private fun getLayoutRes(): Int {
        return if (AppConfig.isFeatureTwoEnabled()) {
            R.layout.tccl_hello_custom_dialog_ui7
        } else {
            R.layout.tccl_hello_custom_dialog
        }
    }

    /**
     * Returns whether the activity can host a new dialog. The old dialog reference is dropped
     * either way, and any exception thrown while closing it is printed and ignored so the activity
     * check still runs.
     */
    private fun dismissPrevious(activity: Activity): Boolean {
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) DialogManager.getInstance().dismissDialog(dialog)
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return AppUtil.isActivityRunning(activity)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onVoiceClick(context: Activity, helloList: MyHelloContentCfg, view: View) {
        updateTabs(1, dialog, context)
        showVoiceList(helloList, dialog, context)
    }

    private fun onTextClick(context: Activity, helloList: MyHelloContentCfg, view: View) {
        updateTabs(2, dialog, context)
        // All three tabs share this RecyclerView and jump view, so each tab click replaces both
        // the adapter and the layout manager.
        val recyclerView = dialog?.getView(R.id.helloDialogRl) as RecyclerView?
        val jumpView = dialog?.getView(R.id.helloDialogJump) as TextView?

        val list = helloList.c1
        AppLog.logPrint("${logTag}文字招呼= $list")
        @Suppress("UNCHECKED_CAST")
        val customAdapt = CustomHelloAdapter(list as MutableList<Any?>?, 0)
        // A null or empty list shows the jump prompt with type 0, whose click opens the text
        // greeting editor.
        if (list != null && list.size > 0) {
            recyclerView?.visibility = View.VISIBLE
            jumpView?.visibility = View.GONE

            recyclerView?.adapter = customAdapt
            recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            bindItemClick(customAdapt, list)
        } else {
            showEmptyState(context, recyclerView, jumpView, 0)
        }
    }

    private fun onPhotoClick(context: Activity, helloList: MyHelloContentCfg, view: View) {
        updateTabs(3, dialog, context)
        val recyclerView = dialog?.getView(R.id.helloDialogRl) as RecyclerView?
        val jumpView = dialog?.getView(R.id.helloDialogJump) as TextView?

        val list = helloList.b1
        AppLog.logPrint("${logTag}相册招呼= $list")
        @Suppress("UNCHECKED_CAST")
        val photoAdapter = HelloDialogPhotoAdapter(list as MutableList<UserHelloContentVoV3?>?)
        if (list != null && list.size > 0) {
            AppLog.logInfo("${logTag}图片招呼= $list")
            recyclerView?.visibility = View.VISIBLE
            jumpView?.visibility = View.GONE

            recyclerView?.adapter = photoAdapter
            // The photo list is laid out as a three-column grid instead of a vertical list.
            recyclerView?.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)

            // The 2dp divider is added only when the view has no decoration yet, so repeated
            // clicks on the photo tab don't stack extra spacing.
            val decorationEnable = recyclerView?.itemDecorationCount == 0
            if (decorationEnable) {
                recyclerView!!.addItemDecoration(DividerDecoration(AppUtil.dip2px(context, 2f), 0))
            }

            photoAdapter.setOnItemClickListener { adapter, view, position ->
                onPhotoItemClick(list, photoAdapter, adapter, view, position)
            }
        } else {
            showEmptyState(context, recyclerView, jumpView, 2)
        }
    }

    private fun onSendClick(helloList: MyHelloContentCfg, liveRoomListener: CustHelloListener, it: View) {
        // Taps that CommonUtils.isEnterAllowed rejects fall through to None and send nothing.
        if (CommonUtils.isEnterAllowed(1000)) {
            val voiceId = choiceStore.getChoseId(helloList.a1)
            val textId = choiceStore.getChoseId(helloList.c1)
            val photoId = choiceStore.getChoseId(helloList.b1)
            // Sending needs a chosen id from the first or second tab's list. The third list never
            // blocks a send, so a chosen photo with empty voice and text ids still only shows the
            // toast.
            if (TextUtils.isEmpty(voiceId) && TextUtils.isEmpty(textId)) {
                ToastUtils2.showMessage("语音和文字招呼至少选择一项哦~")
            } else {
                liveRoomListener.SendMessage2(voiceId!!, textId!!, photoId!!)
                dismiss()
            }
            Some(Unit)
        } else {
            None
        }
    }

    private fun showVoiceList(cfg: MyHelloContentCfg?, commonDialog: CommonDialog?, activity: Activity?) {
        // Returns without doing anything when there is no dialog or activity, which show() reaches
        // if builder.show() returned null.
        if (activity == null || commonDialog == null) {
            return
        }
        val list = cfg?.a1
        AppLog.logPrint("${logTag}语音招呼= $list")
        @Suppress("UNCHECKED_CAST")
        val customAdapt = CustomHelloAdapter(list as MutableList<Any?>?, 1)
        val recyclerView = commonDialog.getView(R.id.helloDialogRl) as RecyclerView?
        val jumpView = commonDialog.getView(R.id.helloDialogJump) as TextView?
        if (list != null && list.size > 0) {
            recyclerView?.visibility = View.VISIBLE
            jumpView?.visibility = View.GONE

            recyclerView?.adapter = customAdapt
            recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

            bindItemClick(customAdapt, list)
        } else {
            showEmptyState(activity, recyclerView, jumpView, 1)
        }
    }

    // type: 0 text, 1 voice, 2 photo
    private fun showEmptyState(activity: Activity?, recyclerView: RecyclerView?, jumpView: TextView?, type: Int) {
        // type sets both the prompt text and, through onJumpClick, which editor the prompt opens.
        // Any type other than 0, 1 or 2 falls back to the voice prompt text.
        if (activity == null || recyclerView == null || jumpView == null) return

        AppLog.logInfo("${logTag}空页面UI")
        recyclerView.visibility = View.GONE
        jumpView.visibility = View.VISIBLE
        jumpView.text = when (type) {
            1 -> "点击去录制语音招呼"
            0 -> "点击添加文字招呼"
            2 -> "点击去上传相册招呼"
            else -> "点击去录制语音招呼"
        }

        // Replaces any earlier listener, so the prompt always follows the tab shown most recently.
        jumpView.setOnClickListener { onJumpClick(type, activity) }
    }

    private fun onJumpClick(type: Int, context: Activity) {
        when (type) {
            1 -> {
                AppLog.logInfo("${logTag}跳转--语音招呼")
                MFGT.gotoEditHelloVoiceAt(context)
            }
            0 -> {
                AppLog.logInfo("${logTag}跳转--文字招呼")
                MFGT.gotoEditHelloHiAt(context)
            }
            2 -> {
                AppLog.logInfo("${logTag}跳转--相册招呼")
                MFGT.gotoEditHelloPhotoAt(context)
            }
        }
    }

    // position: 1 voice, 2 text, anything else photo
    private fun updateTabs(position: Int, commonDialog: CommonDialog?, activity: Activity?) {
        if (activity == null || commonDialog == null)  return

        // All six lookups are cast to non-null TextView, so the inflated layout must contain every
        // one of these ids, including the three underline views.
        val tvVoice = commonDialog.getView(R.id.helloDialogVoice) as TextView
        val viewLine1 = commonDialog.getView(R.id.helloDialogLine1) as TextView
        val tvHi = commonDialog.getView(R.id.helloDialogHi) as TextView
        val viewLine2 = commonDialog.getView(R.id.helloDialogLine2) as TextView
        val tvPhoto = commonDialog.getView(R.id.helloDialogPhoto) as TextView
        val viewLine3 = commonDialog.getView(R.id.helloDialogLine3) as TextView
        val colorSelect = activity.getColor(R.color.main_color2)
        val colorUnSelect = activity.getColor(R.color.color_666666)
        // For example, position 2 colors and bolds the second header, shows only the second
        // underline, and resets the other two headers to normal weight.
        when (position) {
            1 -> {
                tvVoice.setTextColor(colorSelect)
                tvHi.setTextColor(colorUnSelect)
                tvPhoto.setTextColor(colorUnSelect)
                viewLine1.visibility = View.VISIBLE
                viewLine2.visibility = View.GONE
                viewLine3.visibility = View.GONE
                setBold(tvVoice)
                setNormal(tvHi, tvPhoto, medium = false)
            }
            2 -> {
                tvVoice.setTextColor(colorUnSelect)
                tvHi.setTextColor(colorSelect)
                tvPhoto.setTextColor(colorUnSelect)
                viewLine1.visibility = View.GONE
                viewLine2.visibility = View.VISIBLE
                viewLine3.visibility = View.GONE
                setBold(tvHi)
                setNormal(tvVoice, tvPhoto, medium = false)
            }
            else -> {
                tvVoice.setTextColor(colorUnSelect)
                tvHi.setTextColor(colorUnSelect)
                tvPhoto.setTextColor(colorSelect)
                viewLine1.visibility = View.GONE
                viewLine2.visibility = View.GONE
                viewLine3.visibility = View.VISIBLE
                setBold(tvPhoto)
                setNormal(tvHi, tvVoice, medium = false)
            }
        }
    }

    /**
     * Dims the send button to 30% alpha while neither a voice nor a text greeting is chosen, and
     * shows it at full opacity once either one is. A missing helloConfig or a1 or c1 list counts
     * as nothing chosen from it.
     */
    private fun updateSendButton() {
        val voiceHellos = helloConfig?.a1
        val voiceId = voiceHellos?.let { choiceStore.getChoseId(it) }
        val textHellos = helloConfig?.c1
        val textId = textHellos?.let { choiceStore.getChoseId(it) }
        val tvSend = dialog?.getView(R.id.helloDialogSend) as TextView?
        if (TextUtils.isEmpty(voiceId) && TextUtils.isEmpty(textId)) {
            tvSend?.alpha = 0.3f
        } else {
            tvSend?.alpha = 1f
        }
    }

    private fun bindItemClick(customAdapt: CustomHelloAdapter, list: List<UserHelloContentVoV3>) {
        customAdapt.setOnItemClickListener { adapter, view, position ->
            onHelloItemClick(list, customAdapt, adapter, view, position)
        }
    }


    private fun onHelloItemClick(list: List<UserHelloContentVoV3>, customAdapt: CustomHelloAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Keeps at most one choice per list. The clicked item's d is flipped, so a second tap on
        // it clears it, and every item with a different a is set to false. Items that share the
        // clicked a are all flipped together.
        val choseId = list[position].a
        for (item in list) {
            if (choseId == item.a) {
                item.d = !item.d
            } else {
                item.d = false
            }
        }
        // Recomputes the send button's alpha before redrawing, because the chosen state in the
        // list has just changed.
        updateSendButton()
        customAdapt.notifyDataSetChanged()
    }

    private fun onPhotoItemClick(
        list: List<UserHelloContentVoV3>,
        customAdapt: HelloDialogPhotoAdapter,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Applies the same toggle as onHelloItemClick to the photo list. updateSendButton is still
        // called, although it only looks at the first two lists.
        val chooseBean = list[position]
        val choseId = chooseBean.a
        for (bean in list) {
            if (choseId == bean.a) {
                bean.d = !bean.d
            } else {
                bean.d = false
            }
        }
        updateSendButton()
        customAdapt.notifyDataSetChanged()
    }
}
