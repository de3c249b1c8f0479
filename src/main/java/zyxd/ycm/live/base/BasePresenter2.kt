/*
 * Mirrors BasePresenter, but the view type must be an ErrorView. attachView stores the view and a
 * new CompositeDisposable, and registers for lifecycle events when the view is a LifecycleOwner.
 * At ON_DESTROY it detaches and stops observing. EventBus registration is optional and off by
 * default.
 */
package zyxd.ycm.live.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.jaltavel.baselibrary.base.ErrorView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

abstract class BasePresenter2<V : ErrorView> : LifecycleObserver {
    @get:JvmName("currentView")
    var view: V? = null
        private set

    fun getView(): V? = view
    private var disposables: CompositeDisposable? = null

    
    private fun clearDisposables() {
        // Disposing cancels every tracked subscription, and nulling the field makes addDisposable
        // ignore anything added afterward.
        disposables?.dispose()
        disposables = null
    }

    open fun addDisposable(disposable: Disposable) {
        // Outside the attach–detach span the container is null, so the disposable is dropped
        // without being tracked.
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
        // Detaching first clears subscriptions and the view, and only then does the presenter stop
        // observing the owner's lifecycle.
        detachView()
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
