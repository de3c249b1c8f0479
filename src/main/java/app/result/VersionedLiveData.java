package app.result;

import androidx.lifecycle.l_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.t_2;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Observers are wrapped so each only receives values set after it was registered; null values are
 * dropped unless allowNull is set.
 */
public abstract class VersionedLiveData extends s_2 {

    protected boolean allowNull;

    private VersionedObserver wrapObserver(t_2 observer, int version) {
        return new VersionedObserver(observer, version);
    }

    /**
     * Starts at -1: an observer added before any m call records -1, and the first m raises the
     * version to 0.
     */
    private final AtomicInteger version = new AtomicInteger(-1);

    public VersionedLiveData() {
    }

    @Override
    public void g(l_2 owner, t_2 observer) {
        super.g(owner, wrapObserver(observer, version.get()));
    }

    @Override
    public void h(t_2 observer) {
        super.h(wrapObserver(observer, version.get()));
    }

    @Override
    public void l(t_2 observer) {
        Class clazz = observer.getClass();
        if (clazz.isAssignableFrom(VersionedObserver.class)) {
            super.l(observer);
        } else {
            super.l(wrapObserver(observer, -1));
        }
    }

    @Override
    public void m(Object value) {
        version.getAndIncrement();
        super.m(value);
    }

    class VersionedObserver implements t_2 {

        private final t_2 observer;
        private int lastVersion;

        public VersionedObserver(t_2 observer, int lastVersion) {
            this.observer = observer;
            this.lastVersion = lastVersion;
        }

        @Override
        public void a(Object value) {
            // lastVersion never changes, so after registration every later value passes this
            // check.
            if (version.get() > lastVersion) {
                if (value != null || allowNull) {
                    try {
                        observer.a(value);
                    } catch (Throwable ex) {
                        // errors thrown by the observer are ignored
                    }
                }
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            VersionedObserver that = (VersionedObserver) obj;
            // Only the wrapped observer counts, so a new wrapper equals the one that was
            // registered.
            return Objects.equals(observer, that.observer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }
    }
}
