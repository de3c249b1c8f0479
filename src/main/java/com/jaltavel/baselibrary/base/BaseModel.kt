/*
 * Base model that acts as a lifecycle observer; when its owner reaches ON_DESTROY, it removes
 * itself from that owner's lifecycle.
 */
package com.jaltavel.baselibrary.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Model层基类：宿主销毁时移除自身的生命周期观察
 */
open class BaseModel : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }
}
