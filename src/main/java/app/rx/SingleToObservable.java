/*
 * Lets a Maybe-style source feed an Observable Observer: toObserver wraps the Observer in a
 * MaybeObserver built on DeferredScalarDisposable. A success value becomes one item followed by
 * completion, an empty completion becomes completion alone, and errors pass through unchanged.
 * Disposing the wrapper also disposes the upstream.
 */
package app.rx;

import io.reactivex.MaybeObserver;
import io.reactivex.Observer;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.DeferredScalarDisposable;

public abstract class SingleToObservable extends Observable {

    public static MaybeObserver toObserver(Observer observer) {
        return new ToObservableObserver(observer);
    }

    /**
     * Maps success to c, error to d and completion to a() on the DeferredScalarDisposable base.
     */
    static final class ToObservableObserver extends DeferredScalarDisposable implements MaybeObserver {

        Disposable upstream;

        ToObservableObserver(Observer observer) {
            super(observer);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only an upstream accepted by DisposableHelper.validate is stored and passed on downstream.
            if (DisposableHelper.validate(upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(Object value) {
            complete(value);
        }

        @Override
        public void onError(Throwable e) {
            error(e);
        }

        @Override
        public void onComplete() {
            complete();
        }

        @Override
        public void dispose() {
            // super.dispose() stops delivery to the Observer first, and then the upstream is
            // cancelled.
            super.dispose();
            upstream.dispose();
        }
    }
}
