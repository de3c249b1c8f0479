/*
 * Base activity that sets up the status bar and content view, registers with EventBus, and tracks
 * RxJava disposables, animators and dialogs so that onDestroy can release them together. onCreate
 * runs initPre, installs either attachLayoutRes() or layoutResView, registers for events and then
 * calls the subclass's initViews. onResume and onPause toggle the resumed flag, and onResume also
 * reports to ActivityTracker and ActivityStack. Activities started through startNewActivityLaunch
 * deliver their result to result(), which subclasses override. On each ACTION_DOWN, touch dispatch
 * passes the event to inputHelper's isTouchOutside check and, when that holds, calls its
 * dismissAndNotify.
 */
package com.jaltavel.baselibrary.base

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.dialog.LoadingCancelDialog
import app.dialog.LoadingDialog
import app.manager.ActivityTracker
import app.ui.or
import app.ui.toSome
import app.util.ActivityStack
import app.util.OutsideTouchDetector
import app.util.ReportUtils
import app.util.ResourceConfig
import app.util.StatusBarUtils
import app.util.ToastUtils2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.event.NetWorkErrorEve
import com.jaltavel.baselibrary.event.OnResumeEvent
import com.jaltavel.baselibrary.widget.PlaceholderView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseSimpleActivity : AppCompatActivity(), DialogHost {
    private var mResumed = false
    private val compositeDisposable = CompositeDisposable()
    private val animatorList = ArrayList<Animator>()
    private val pageDialog = ArrayList<Dialog>()
    /**
     * Registered in a field initializer so it exists before the activity is started, as the
     * Activity Result API requires; every launch through startNewActivityLaunch reports back to
     * result().
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::result
    )

    /**
     * 是否需要注册EventBus监听
     */
    open fun useEventBus(): Boolean {
        return true
    }

    open fun barTranslucent(): Boolean = true
    open fun barForegroundColorIsBlack(): Boolean = true
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ResourceConfig.isGirlMode = true
        // Exceptions thrown while dispatching are printed and swallowed, and false is returned so
        // the event counts as not consumed.
        return try {
            // Only the ACTION_DOWN that starts a gesture is checked; the moves and ups of the same
            // gesture go straight to normal dispatch.
            if (ev?.action == MotionEvent.ACTION_DOWN && inputHelper.isTouchOutside(ev)) {
                inputHelper.dismissAndNotify(this)
            }
            super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun addDisposable(disposable: Disposable?) {
        disposable?.let { compositeDisposable.add(it) }
    }

    /**
     * This calls dispose, not clear, so the container disposes any Disposable added afterwards at
     * once; it is called from onDestroy.
     */
    fun clearDisposable() = compositeDisposable.dispose()

    override fun addAnimator(animator: Animator) {
        animatorList.add(animator)
    }

    fun clearAnimator() {
        animatorList.forEach {
            it?.cancel()
        }
        animatorList.clear()
    }

    override fun addDialog(dialog: Dialog?) {
        dialog?.let {
            pageDialog.add(it)
        }
    }

    override fun removeDialog(dialog: Dialog?) {
        dialog?.let {
            pageDialog.remove(it)
        }
    }

    /**
     * Dismisses only the dialogs still showing, then forgets all of them; called during onDestroy.
     */
    fun clearDialog() {
        try {
            pageDialog.forEach {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            pageDialog.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open val placeholderView: PlaceholderView? = null

    open val refreshLayout: SmartRefreshLayout? = null

    /**
     * 绑定布局文件
     *
     * @return layout id
     */
    open fun attachLayoutRes(): Int {
        return 0
    }

    /**
     * 绑定布局视图（attachLayoutRes返回0时使用）
     *
     * @return view
     */
    open val layoutResView: View? = null

    /**
     * activity创建后立即执行，任务在这里做
     */
    abstract fun initViews()

    /**
     * 处理activity数据
     *
     * @param activityResult 启动页面返回的结果
     */
    open fun result(activityResult: ActivityResult) {}

    private val loadingDialog by lazy { LoadingDialog(this) }

    private val loadingCancelDialog by lazy { LoadingCancelDialog(this) }

    fun showLoadingDialog() {
        loadingDialog.show()
    }

    /**
     * The tag is set before each show, so the one shared dialog instance carries whichever
     * hashCode was passed last.
     */
    fun showLoadingCancelDialog(hashCode: Int) {
        loadingCancelDialog.setLoadingTag(hashCode)
        loadingCancelDialog.show()
    }

    fun hideLoadingDialog() {
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideLoadingCancelDialog() {
        try {
            loadingCancelDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True from onResume until the next onPause.
     */
    val isActivityResumed get() = mResumed

    /**
     * 异常显示
     * @param msg 错误信息
     * */
    open fun showError(msg: String?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetWorkErrorEve(event: NetWorkErrorEve) {
        // Delivered on the main thread with no message, so a subclass that overrides showError
        // must handle null.
        showError(null)
    }

    /**
     * 初始化前的ui设置工作
     */
    open fun initPre() {
        barTranslucent().toSome {
            StatusBarUtils.transparentStatusBar(this)
        }.or {
            @Suppress("DEPRECATION")
            StatusBarUtils.setStatusBarColor(this, Color.WHITE)
        }
        StatusBarUtils.setDarkMode(this, barForegroundColorIsBlack())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.startSession(this)
        ActivityStack.setCurrentActivity(this)
        initPre()
        // A layout id of 0 means no resource, and layoutResView is installed instead.
        val layoutId = attachLayoutRes()
        if (layoutId != 0) {
            setContentView(layoutId)
        } else {
            setContentView(layoutResView)
        }
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        ReportUtils.showLogButton(this)
        // initViews runs last, after the content view is set and event registration is done, so
        // subclasses can look up views there.
        initViews()
    }

    override fun onDestroy() {
        // Releases everything collected through the add methods and hides the shared loading
        // dialog before the activity goes away.
        clearDisposable()
        hideLoadingDialog()
        ToastUtils2.dismiss()
        clearDialog()
        clearAnimator()
        inputHelper.release()
        super.onDestroy()
        if (useEventBus()) EventBus.getDefault().unregister(this)
    }

    override fun onStop() {
        super.onStop()
        ActivityTracker.onActivityPaused(this)
    }

    override fun onPause() {
        super.onPause()
        mResumed = false
    }

    override fun onResume() {
        super.onResume()
        mResumed = true
        ActivityTracker.onActivityResumed(this)
        ActivityStack.setCurrentActivity(this)
        EventBus.getDefault().post(OnResumeEvent())
        ResourceConfig.isGirlMode = true
    }

    fun startNewActivityLaunch(context: Context, clz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(context, clz)
        // The bundle's extras are copied into the intent only when a bundle is given; the result
        // is delivered to result().
        bundle?.let { intent.putExtras(bundle) }
        launcher.launch(intent)
    }

    fun startNewActivityLaunch(intent: Intent) {
        launcher.launch(intent)
    }

    val inputHelper = OutsideTouchDetector()

    @Suppress("UNCHECKED_CAST")
    fun <T : Dialog> getDialogByType(clazz: Class<T>): T? {
        // Returns the first tracked dialog that is an instance of clazz, or null when none
        // matches; after the isInstance check the cast cannot fail.
        return pageDialog.firstOrNull { clazz.isInstance(it) }?.let { it as? T }
    }
}
