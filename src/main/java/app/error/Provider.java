/*
 * Exposes one get() returning an Object, plus an empty Marker interface.
 */
package app.error;

public interface Provider {

    interface Marker {
    }

    Object get();
}
