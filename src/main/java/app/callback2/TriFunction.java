/*
 * Three-argument callback type under EventBus whose invoke returns an untyped Object.
 */
package app.callback2;

import app.callback.EventBus;

public interface TriFunction extends EventBus {
    Object invoke(Object first, Object second, Object third);
}
