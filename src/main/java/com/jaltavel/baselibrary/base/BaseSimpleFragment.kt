/*
 * Base fragment that inflates its view from attachLayoutRes(), or falls back to layoutResView, and
 * then hands the created view to the subclass's initViews. EventBus registration follows the view
 * lifecycle: the fragment is registered in onViewCreated and unregistered in onDestroyView, which
 * also clears disposables and cancels tracked animators.
 */
package com.jaltavel.baselibrary.base

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.dialog.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.event.NetWorkErrorEve
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseSimpleFragment : Fragment() {
    protected var compositeDisposable = CompositeDisposable()
    val animatorList: ArrayList<ObjectAnimator> = ArrayList()

    open val refreshLayout: SmartRefreshLayout? = null

    open val layoutResView: View? = null

    /**
     * 是否需要注册EventBus监听
     */
    open fun useEventBus(): Boolean {
        return true
    }

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    fun showLoadingDialog() {
        loadingDialog?.show()
    }

    fun hideLoadingDialog() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 异常显示
     * @param msg 错误信息
     * */
    open fun showError(msg: String?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetWorkErrorEve(event: NetWorkErrorEve) {
        showError(null)
    }

    /**
     * The lazy value is computed once, so if the fragment had no activity on first access it stays
     * null, and show and hide then do nothing.
     */
    private val loadingDialog by lazy {
        activity?.let { LoadingDialog(it) }
    }

    open fun initViewPre() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // initViewPre runs before any view is inflated.
        initViewPre()
        // Inflating with a null root means the inflater does not apply the layout params of the
        // layout's root element.
        return if (attachLayoutRes() != 0) inflater.inflate(attachLayoutRes(), null) else layoutResView
    }

    /**
     * 绑定布局文件
     *
     * @return layout id
     */
    open fun attachLayoutRes(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears on each view destruction, so the container stays usable for subscriptions added
        // after the view is recreated.
        compositeDisposable.clear()
        // Animators are cancelled before the list is emptied so that none outlives the view.
        animatorList.forEach {
            it?.cancel()
        }
        animatorList.clear()
        if (useEventBus()) EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded with isRegistered because onViewCreated runs again each time the view is
        // recreated, and EventBus rejects double registration.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initViews(view)
    }

    /**
     * view创建后执行，任务在这里做
     */
    abstract fun initViews(view: View)
}
