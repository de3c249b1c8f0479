/*
 * MutableLiveData that hands an observer only the values set after it subscribed. Each observer is
 * wrapped in a VersionedObserver that records the current version. setValue raises the version
 * before delivering, and a wrapper passes a value on only when the version has moved past its
 * record. Null values are passed on only when allowNull is set, and exceptions from the wrapped
 * observer are swallowed.
 */
package app.result;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class VersionedLiveData extends MutableLiveData {

    protected boolean allowNull;

    private VersionedObserver wrapObserver(Observer observer, int version) {
        return new VersionedObserver(observer, version);
    }

    /**
     * Starts at -1: an observer added before any setValue call records -1, and the first setValue raises the
     * version to 0.
     */
    private final AtomicInteger version = new AtomicInteger(-1);

    public VersionedLiveData() {
    }

    @Override
    public void observe(LifecycleOwner owner, Observer observer) {
        // For example, after two setValue calls the version is 1; a new observer records 1, so the
        // current value that LiveData replays on activation is skipped until the next setValue
        // raises the version to 2.
        super.observe(owner, wrapObserver(observer, version.get()));
    }

    @Override
    public void observeForever(Observer observer) {
        super.observeForever(wrapObserver(observer, version.get()));
    }

    @Override
    public void removeObserver(Observer observer) {
        Class clazz = observer.getClass();
        if (clazz.isAssignableFrom(VersionedObserver.class)) {
            super.removeObserver(observer);
        } else {
            // A plain observer is wrapped again for removal; the version -1 does not matter
            // because equality looks only at the wrapped observer.
            super.removeObserver(wrapObserver(observer, -1));
        }
    }

    @Override
    public void setValue(Object value) {
        version.getAndIncrement();
        super.setValue(value);
    }

    class VersionedObserver implements Observer {

        private final Observer observer;
        private int lastVersion;

        public VersionedObserver(Observer observer, int lastVersion) {
            this.observer = observer;
            this.lastVersion = lastVersion;
        }

        @Override
        public void onChanged(Object value) {
            if (version.get() > lastVersion) {
                if (value != null || allowNull) {
                    try {
                        observer.onChanged(value);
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
            return Objects.equals(observer, that.observer);
        }

        @Override
        public int hashCode() {
            return Objects.hash(observer);
        }
    }
}
