package com.jaltavel.baselibrary.base;

import android.animation.Animator;
import android.app.Dialog;

/**
 * Registry for dialogs, animators and disposables hosted by a view.
 */
public interface DialogHost {
    /**
     * Each add method registers an object so the host can release it together with the view;
     * removeDialog takes a dialog back out.
     */
    void addDialog(Dialog dialog);

    void addAnimator(Animator animator);

    void addDisposable(io.reactivex.disposables.Disposable disposable);

    void removeDialog(Dialog dialog);

    /**
     * Holder of the interface's default implementation.
     */
    abstract class DialogHostDefaults {
        /**
         * Empty body, so calling bind has no effect on the host.
         */
        public static void bind(DialogHost dialogHost) {
            // the default implementation does nothing
        }
    }
}
