/*
 * Holds a view reference and a CompositeDisposable between attachView and detachView. attachView
 * creates a fresh container and stores the view. If the view is a LifecycleOwner, the presenter
 * observes it, so ON_DESTROY runs detachView and removes the observer. EventBus registration is
 * off by default and follows useEventBus.
 */
package zyxd.ycm.live.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

abstract class BasePresenter<V> : LifecycleObserver {
    @get:JvmName("currentView")
    var view: V? = null
        private set

    fun getView(): V? = view
    private var disposables: CompositeDisposable? = null

    
    private fun clearDisposables() {
        // Disposing cancels every tracked subscription, and nulling the field turns later
        // addDisposable calls into no-ops.
        disposables?.dispose()
        disposables = null
    }

    open fun addDisposable(disposable: Disposable) {
        // Before attachView or after detachView the container is null, so the disposable is
        // neither tracked nor disposed.
        disposables?.add(disposable)
    }

    open fun attachView(mView: V) {
        disposables = CompositeDisposable()
        view = mView
        
        // 添加生命周期观察者
        if (mView is LifecycleOwner) {
            mView.lifecycle.addObserver(this)
        }
        
        // 注册 EventBus
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    open fun detachView() {
        // 取消 EventBus 注册
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        
        // 清理资源
        clearDisposables()
        view = null
    }

    /**
     * 子类可以重写此方法，选择是否使用 EventBus
     */
    open fun useEventBus(): Boolean = false

    /**
     * 生命周期销毁时解绑视图并移除观察者
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(lifecycleOwner: LifecycleOwner) {
        // detachView runs before removeObserver, so the view reference and subscriptions are
        // released when the owner is destroyed.
        detachView()
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
