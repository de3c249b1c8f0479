package app.rx;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * Shared base holding the source that subclasses subscribe to in subscribeActual.
 */
abstract class UpstreamSingle extends Maybe {

    protected final MaybeSource upstream;

    UpstreamSingle(MaybeSource upstream) {
        this.upstream = upstream;
    }
}
