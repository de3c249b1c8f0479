/*
 * Loads a fragment's data lazily, once per view, and only when the view exists and the fragment is
 * visible to the user. Both onViewCreated and setUserVisibleHint call loadIfReady, which needs the
 * view flag and the visibility hint together. onDestroyView resets those flags, so a recreated
 * view loads again. Subclasses supply the layout, view setup and loading. With EventBus on by
 * default, a connected-network event triggers reload and a network-error event calls
 * onNetworkFailed.
 */
package zyxd.ycm.live.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jaltavel.baselibrary.event.NetWorkErrorEve
import com.jaltavel.baselibrary.event.NetworkChangeEvent
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseFragment : Fragment() {
    /**
     * Set true in onViewCreated and false in onDestroyView, so loadIfReady never loads before
     * initViews has run.
     */
    private var viewInitialized = false
    private var dataLoaded = false

    // 视图缓存
    protected val viewCache = mutableMapOf<Int, View>()

    private val noOpAction by lazy { }

    private val contextRef by lazy { WeakReference(context) }

    private var loadingText = "玩命加载中..."

    abstract fun loadData()

    abstract fun initViews()

    abstract fun attachLayoutRes(): Int

    /**
     * 重新加载数据的方法，子类可以重写
     */
    open fun reload() {
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(attachLayoutRes(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewInitialized = true
        
        // initViews runs before the first load so that loadData can fill views that are already
        // set up.
        initViews()
        
        // The isRegistered check stops a view recreated in the same fragment instance from
        // registering twice, since unregistering happens only in onDestroy.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        
        loadIfReady()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadIfReady()
        }
    }
    
    /**
     * 视图已创建且对用户可见时加载数据
     */
    private fun loadIfReady() {
        // dataLoaded is set once loadData runs, so repeated visibility changes do not load again
        // until the view is recreated.
        if (userVisibleHint && viewInitialized && !dataLoaded) {
            dataLoaded = true
            loadData()
        }
    }

    /**
     * 子类可以重写此方法，默认使用 EventBus
     */
    open fun useEventBus() = true

    /**
     * Delivered on the main thread, so reload may touch views; it runs only while the view
     * currently exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkChangeEvent) {
        if (event.isConnected && view != null) {
            reload()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun NetWorkErrorEve(event: NetWorkErrorEve) {
        onNetworkFailed()
    }

    /**
     * 网络请求失败时的回调方法，子类可以重写
     */
    open fun onNetworkFailed() {
        // 默认空实现
    }

    override fun onDestroy() {
        super.onDestroy()
        
        // 清理EventBus
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        // 清理 Context 引用
        contextRef.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewInitialized = false
        // Clearing dataLoaded lets the next view created for this fragment trigger loadData again.
        dataLoaded = false
        viewCache.clear()
    }

}
