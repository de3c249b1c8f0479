/*
 * No-argument callback type under EventBus; invoke produces an untyped Object result.
 */
package app.callback2;

import app.callback.EventBus;

public interface Supplier extends EventBus {
    Object invoke();
}
