/*
 * Base for presenters. attach stores a weak reference to the page and activity reads it back.
 * detach disposes every Rx subscription added through addDisposable and then drops the reference.
 * Subclasses should check activity or isActivityAlive before touching the page, because the
 * reference may already be cleared or collected.
 */
package app.chat3

import android.app.Activity
import app.util.ReportUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * Holds the activity weakly so a presenter that outlives it does not keep it in memory.
 */
abstract class BaseActivityPresenter {

    protected var activityRef: WeakReference<BaseSimpleActivity?>? = null
    private var disposables: CompositeDisposable = CompositeDisposable()

    open fun attach(activity: BaseSimpleActivity) {
        activityRef = WeakReference(activity)
    }

    val activity: BaseSimpleActivity?
        get() = activityRef?.get()

    fun isActivityAlive(): Boolean = ReportUtils.isActivityAlive(activity as? Activity)

    /**
     * After this call, activity returns null, and the next addDisposable starts a fresh
     * CompositeDisposable.
     */
    open fun detach() {
        disposeAll()
        clearActivity()
    }

    /**
     * A disposed CompositeDisposable disposes anything added at once, so a fresh one is created
     * after disposeAll.
     */
    protected fun addDisposable(disposable: Disposable?) {
        if (disposable == null) return
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
        disposables.add(disposable)
    }

    protected fun disposeAll() {
        disposables.dispose()
    }

    open fun clearActivity() {
        activityRef?.clear()
        activityRef = null
    }
}
