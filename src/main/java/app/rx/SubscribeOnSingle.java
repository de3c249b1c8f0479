package app.rx;

import g9.i_2;
import g9.j_2;
import g9.r_2;

import j9.b_2;

import java.util.concurrent.atomic.AtomicReference;

import m9.d_2;
import m9.h_2;

public final class SubscribeOnSingle extends UpstreamSingle {

    final r_2 scheduler;

    public SubscribeOnSingle(j_2 upstream, r_2 scheduler) {
        super(upstream);
        this.scheduler = scheduler;
    }

    @Override
    protected void e(i_2 observer) {
        SubscribeOnObserver parent = new SubscribeOnObserver(observer);
        // Downstream gets parent before upstream is subscribed, so it can dispose while the
        // subscribe task is still scheduled.
        observer.onSubscribe(parent);
        // The scheduled work is kept in task, so parent.dispose(), which also disposes task,
        // reaches it.
        parent.task.b(scheduler.c(new SubscribeTask(parent, upstream)));
    }

    static final class SubscribeOnObserver extends AtomicReference implements i_2, b_2 {

        final i_2 downstream;

        final h_2 task;

        SubscribeOnObserver(i_2 downstream) {
            this.downstream = downstream;
            this.task = new h_2();
        }

        @Override
        public void onSubscribe(b_2 d) {
            d_2.h(this, d);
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
        public void dispose() {
            d_2.a(this);
            task.dispose();
        }
    }

    static final class SubscribeTask implements Runnable {

        final i_2 observer;
        final j_2 source;

        SubscribeTask(i_2 observer, j_2 source) {
            this.observer = observer;
            this.source = source;
        }

        @Override
        public void run() {
            // The upstream subscription happens here, in the work handed to scheduler.c, not in e.
            source.a(observer);
        }
    }
}
