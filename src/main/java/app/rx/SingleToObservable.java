package app.rx;

import g9.i_2;
import g9.q_2;

import io.reactivex.Observable;

import j9.b_2;

import m9.d_2;

public abstract class SingleToObservable extends Observable {

    public static i_2 toObserver(q_2 observer) {
        return new ToObservableObserver(observer);
    }

    /**
     * Maps success to c, error to d and completion to a() on the p9.i_2 base.
     */
    static final class ToObservableObserver extends p9.i_2 implements i_2 {

        b_2 upstream;

        ToObservableObserver(q_2 observer) {
            super(observer);
        }

        @Override
        public void onSubscribe(b_2 d) {
            // Only an upstream accepted by d_2.j is stored and passed on downstream.
            if (d_2.j(upstream, d)) {
                this.upstream = d;

                a.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(Object value) {
            c(value);
        }

        @Override
        public void onError(Throwable e) {
            d(e);
        }

        @Override
        public void onComplete() {
            a();
        }

        @Override
        public void dispose() {
            super.dispose();
            upstream.dispose();
        }
    }
}
