/*
 * Maybe operator that performs the upstream subscription on a scheduler. subscribeActual first
 * hands downstream a SubscribeOnObserver, then schedules a SubscribeTask that subscribes upstream
 * with that same observer. Signals are forwarded unchanged on whatever thread upstream emits them.
 * Disposing the observer cancels both the upstream Disposable and the scheduled task.
 */
package app.rx;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

public final class SubscribeOnSingle extends UpstreamSingle {

    final Scheduler scheduler;

    public SubscribeOnSingle(MaybeSource upstream, Scheduler scheduler) {
        super(upstream);
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(MaybeObserver observer) {
        SubscribeOnObserver parent = new SubscribeOnObserver(observer);
        // Downstream gets its Disposable before anything is scheduled, so it can cancel before the
        // upstream subscription starts.
        observer.onSubscribe(parent);
        // If downstream already disposed parent inside onSubscribe, task is disposed, and replace
        // then disposes the scheduled work at once.
        parent.task.replace(scheduler.scheduleDirect(new SubscribeTask(parent, upstream)));
    }

    static final class SubscribeOnObserver extends AtomicReference implements MaybeObserver, Disposable {

        final MaybeObserver downstream;

        final SequentialDisposable task;

        SubscribeOnObserver(MaybeObserver downstream) {
            this.downstream = downstream;
            this.task = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Holds the upstream Disposable once; a second one is refused.
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(Object value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            task.dispose();
        }
    }

    static final class SubscribeTask implements Runnable {

        final MaybeObserver observer;
        final MaybeSource source;

        SubscribeTask(MaybeObserver observer, MaybeSource source) {
            this.observer = observer;
            this.source = source;
        }

        @Override
        public void run() {
            // The upstream subscription happens here, in the work handed to scheduler.scheduleDirect, not in subscribeActual.
            source.subscribe(observer);
        }
    }
}
