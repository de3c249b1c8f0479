/*
 * Maybe operator that subscribes upstream on the calling thread but moves delivery of the terminal
 * signal onto a scheduler. ObserveOnObserver keeps the upstream Disposable in its own
 * AtomicReference. When a signal arrives, it stores the value or error, schedules itself and swaps
 * the upstream Disposable for the scheduled task, so disposing before run cancels the pending
 * delivery.
 */
package app.rx;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.disposables.DisposableHelper;

public final class ObserveOnSingle extends UpstreamSingle {

    final Scheduler scheduler;

    public ObserveOnSingle(MaybeSource upstream, Scheduler scheduler) {
        super(upstream);
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(MaybeObserver observer) {
        upstream.subscribe(new ObserveOnObserver(observer, scheduler));
    }

    /**
     * Stores the terminal signal in a field and hands itself to scheduler.scheduleDirect; run() then replays
     * that signal downstream.
     */
    static final class ObserveOnObserver extends AtomicReference implements MaybeObserver, Disposable, Runnable {
        final MaybeObserver downstream;
        final Scheduler scheduler;
        Throwable error;
        Object value;

        ObserveOnObserver(MaybeObserver downstream, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce refuses a second upstream Disposable, so downstream receives onSubscribe
            // only once.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(Object value) {
            this.value = value;
            // replace swaps in the scheduled task without disposing the finished upstream
            // Disposable.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onComplete() {
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            // An error takes priority, then a non-null value as success; with neither stored, the
            // source completed empty. Each field is cleared before the downstream call.
            Throwable ex = error;
            if (ex != null) {
                error = null;
                downstream.onError(ex);
            } else {
                Object v = value;
                if (v != null) {
                    value = null;
                    downstream.onSuccess(v);
                } else {
                    downstream.onComplete();
                }
            }
        }
    }
}
