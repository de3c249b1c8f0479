package app.rx;

import g9.i_2;
import g9.j_2;
import g9.r_2;

import j9.b_2;

import java.util.concurrent.atomic.AtomicReference;

import m9.d_2;

public final class ObserveOnSingle extends UpstreamSingle {

    final r_2 scheduler;

    public ObserveOnSingle(j_2 upstream, r_2 scheduler) {
        super(upstream);
        this.scheduler = scheduler;
    }

    @Override
    protected void e(i_2 observer) {
        upstream.a(new ObserveOnObserver(observer, scheduler));
    }

    /**
     * Stores the terminal signal in a field and hands itself to scheduler.c; run() then replays
     * that signal downstream.
     */
    static final class ObserveOnObserver extends AtomicReference implements i_2, b_2, Runnable {
        final i_2 downstream;
        final r_2 scheduler;
        Throwable error;
        Object value;

        ObserveOnObserver(i_2 downstream, r_2 scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(b_2 d) {
            if (d_2.h(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(Object value) {
            this.value = value;
            d_2.d(this, scheduler.c(this));
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            d_2.d(this, scheduler.c(this));
        }

        @Override
        public void onComplete() {
            d_2.d(this, scheduler.c(this));
        }

        @Override
        public void dispose() {
            d_2.a(this);
        }

        @Override
        public void run() {
            // Error wins over value. A null value is replayed as onComplete, so onSuccess(null)
            // reaches downstream as completion.
            Throwable ex = error;
            if (ex != null) {
                error = null;
                downstream.onError(ex);
            } else {
                Object v = value;
                if (v != null) {
                    // Cleared before delivery so the value is not kept after it is passed on.
                    value = null;
                    downstream.onSuccess(v);
                } else {
                    downstream.onComplete();
                }
            }
        }
    }
}
