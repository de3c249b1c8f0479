package app.rx;

import g9.h_2;
import g9.j_2;

/**
 * Shared base holding the source that subclasses subscribe to in e.
 */
abstract class UpstreamSingle extends h_2 {

    protected final j_2 upstream;

    UpstreamSingle(j_2 upstream) {
        this.upstream = upstream;
    }
}
